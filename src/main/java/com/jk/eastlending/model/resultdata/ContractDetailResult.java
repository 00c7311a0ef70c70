/*
 * Names one contract and gives the path where it can be found; both are plain strings that read
 * null until set.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 合同返回实体
 */
public class ContractDetailResult implements Serializable {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
