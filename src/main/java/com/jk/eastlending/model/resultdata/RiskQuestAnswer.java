/*
 * Holds one answer option for a risk assessment question: an id and the text shown to the user.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 风险评测选项实体
 */
public class RiskQuestAnswer {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
