/*
 * Holds the activity message shown after an investment succeeds: a title, body content, a btn text
 * and a url, all plain strings with no validation.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 投资成功后活动信息返回实体
 */
public class InvestInfoResult {

    private String title;
    private String content;
    private String btn;
    /**
     * Nothing here checks the url; a null or empty value is passed to the caller as it is.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
