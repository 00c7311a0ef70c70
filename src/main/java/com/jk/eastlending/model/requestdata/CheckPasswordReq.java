/*
 * Carries the current and the replacement login password side by side for a password change. The
 * class itself checks neither value, nor whether they differ.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 修改登录密码的请求数据实体
 */
public class CheckPasswordReq implements Serializable {

    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
