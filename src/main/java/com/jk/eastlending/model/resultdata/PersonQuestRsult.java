/*
 * Holds a risk assessment questionnaire: an id, the list of RiskQuest questions, each of which
 * carries its own RiskQuestAnswer options, and a boolean suc flag.
 */
package com.jk.eastlending.model.resultdata;

import java.util.List;

/**
 * 风险评测问卷返回实体
 */
public class PersonQuestRsult {

    private String id;
    /**
     * The list is returned as stored, and it may be null if nothing was set.
     */
    private List<RiskQuest> problems;
    private boolean suc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RiskQuest> getProblems() {
        return problems;
    }

    public void setProblems(List<RiskQuest> problems) {
        this.problems = problems;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }
}
