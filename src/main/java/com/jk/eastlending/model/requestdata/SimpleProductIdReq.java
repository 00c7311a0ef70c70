/*
 * Wraps a single product id string for requests that need nothing but that id.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 理财产品ID的请求数据实体
 */
public class SimpleProductIdReq implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
