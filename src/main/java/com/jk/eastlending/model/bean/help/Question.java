/*
 * One help-center entry that pairs a question's text with its answer text. Both are plain strings
 * set through setters.
 */
package com.jk.eastlending.model.bean.help;

/**
 * 帮助中心问题
 */
public class Question {

    private String name;
    private String answer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
