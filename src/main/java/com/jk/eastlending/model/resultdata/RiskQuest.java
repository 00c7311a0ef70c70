/*
 * Holds one risk assessment question: an id, a title, a sortIndex for ordering, and its answer
 * options as RiskQuestAnswer items.
 */
package com.jk.eastlending.model.resultdata;

import java.util.List;

/**
 * 风险评测题目实体
 */
public class RiskQuest {

    private String id;
    private String title;
    /**
     * The list is not sorted here. Callers that need display order must sort by this value
     * themselves.
     */
    private int sortIndex;
    /**
     * The options list is returned as stored, and it may be null when no options are set.
     */
    private List<RiskQuestAnswer> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public List<RiskQuestAnswer> getOptions() {
        return options;
    }

    public void setOptions(List<RiskQuestAnswer> options) {
        this.options = options;
    }
}
