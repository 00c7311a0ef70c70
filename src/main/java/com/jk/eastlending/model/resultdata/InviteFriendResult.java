/*
 * Holds data about an inviter or an invited friend: identity fields, a status, a creation time, an
 * invest flag held as text, and two invite addresses. It implements Serializable, so an instance
 * can be passed through an Intent or Bundle extra. Every field is a string with a plain getter and
 * setter.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 邀请人及被邀请好友返回实体
 */
public class InviteFriendResult implements Serializable {

    private String loginName;
    private String mobile;
    private String name;
    /**
     * The status is free text; this class does not restrict it to a fixed set of values.
     */
    private String status;
    private String createTime;
    // true / false
    private String investStatus;
    /**
     * The H5 url and the invite link are separate fields, and this class does not keep them
     * consistent with each other.
     */
    private String inviteH5Url;
    private String inviteLink;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInvestStatus() {
        return investStatus;
    }

    public void setInvestStatus(String investStatus) {
        this.investStatus = investStatus;
    }

    public String getInviteH5Url() {
        return inviteH5Url;
    }

    public void setInviteH5Url(String inviteH5Url) {
        this.inviteH5Url = inviteH5Url;
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public void setInviteLink(String inviteLink) {
        this.inviteLink = inviteLink;
    }
}
