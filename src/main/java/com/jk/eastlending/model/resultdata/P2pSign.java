/*
 * Holds one project tag: a name, a color, a comment and a flag that controls display. It
 * implements Serializable so a tag can travel in an Intent or Bundle. A tag created on the client
 * through the two-argument constructor starts enabled.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 项目标签实体
 */
public class P2pSign implements Serializable {

    private String signName;
    private String color;
    private String comment;
    private boolean enabled;

    /**
     * An instance built through this constructor starts with enabled false and all strings null.
     * It stays hidden until setEnabled(true) is called or incoming data sets the flag.
     */
    public P2pSign() {
    }

    /**
     * 客户端添加的标签，默认显示
     */
    public P2pSign(String signName, String color) {
        this.signName = signName;
        this.color = color;
        // This is the only difference from the no-argument path. The comment field remains null.
        this.enabled = true;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
