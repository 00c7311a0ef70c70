/*
 * Records one answer in a risk questionnaire as three ids: the questionnaire, the question and the
 * chosen option. Each object holds only one option, so a full assessment needs one instance per
 * answered question.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 风险评测答案的请求数据实体
 */
public class PersonRiskScoreReq implements Serializable {

    // 问卷ID
    private String questionId;
    // 题目ID
    private String problemId;
    // 选项ID
    private String optionId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }
}
