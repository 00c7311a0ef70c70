/*
 * Help-center category: a name plus its list of Question entries. The list is kept and returned by
 * reference.
 */
package com.jk.eastlending.model.bean.help;

import java.util.List;

/**
 * 帮助中心问题分类
 */
public class Issue {

    private String name;
    private List<Question> questions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
