/*
 * Wraps the single id of the debt claim whose detail is requested; the id is a string and starts
 * as null.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 债权详情的请求数据实体
 */
public class DebentureDetailReq implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
