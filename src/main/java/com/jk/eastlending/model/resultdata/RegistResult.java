/*
 * Holds a single notice URL string, set and returned unchanged.
 */
package com.jk.eastlending.model.resultdata;

public class RegistResult {

    private String noticeUrl;

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
