/*
 * Options for the JavaScript bridge. When preventEarlyFinish is true, finishWithResult does not
 * finish the activity, and the user closes it.
 */
package com.jk.eastlending.model.bean;

import java.io.Serializable;

/**
 * 传给网页JS接口的数据实体
 */
public class JsDataBean implements Serializable {

    private boolean preventEarlyFinish;

    public boolean isPreventEarlyFinish() {
        return preventEarlyFinish;
    }

    public void setPreventEarlyFinish(boolean preventEarlyFinish) {
        this.preventEarlyFinish = preventEarlyFinish;
    }
}
