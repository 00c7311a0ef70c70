/*
 * Serializable cache record for an event popup, holding the event id, a day string and a map of
 * which users have already seen it.
 */
package com.jk.eastlending.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 重要活动弹窗的缓存实体
 */
public class ImportantEventCacheBean implements Serializable {

    private String eventId;
    private String day;
    // 活动标题对应已弹出的用户
    private HashMap<String, ArrayList<String>> shownUsers;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public HashMap<String, ArrayList<String>> getShownUsers() {
        return shownUsers;
    }

    /**
     * The map is stored by reference, so later changes made by the caller are seen here.
     */
    public void setShownUsers(HashMap<String, ArrayList<String>> shownUsers) {
        this.shownUsers = shownUsers;
    }
}
