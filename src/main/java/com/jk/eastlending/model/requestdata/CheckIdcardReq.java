/*
 * Pairs a mobile number with an identity card number so the two can be checked against each other;
 * both are plain strings that stay null until set.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 校验身份证号的请求数据实体
 */
public class CheckIdcardReq implements Serializable {

    private String mobile;
    private String identifyCard;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentifyCard() {
        return identifyCard;
    }

    public void setIdentifyCard(String identifyCard) {
        this.identifyCard = identifyCard;
    }
}
