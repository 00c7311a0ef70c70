/*
 * Describes one activity or carousel item: the image to show, the page to open, its title and its
 * publication date. pubDate is kept as text, so no date parsing or ordering by date happens in
 * this class.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 活动及轮播图返回实体
 */
public class ActivityResult implements Serializable {

    private String picUrl;
    private String activityUrl;
    private String title;
    private String pubDate;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
