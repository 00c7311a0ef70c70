/*
 * Carries two masked values, a name and a card, as plain strings that this class sets and reads
 * without change.
 */
package com.jk.eastlending.model.resultdata;

public class RealInfoResult {

    private String maskName;

    private String maskCard;

    public String getMaskName() {
        return maskName;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public String getMaskCard() {
        return maskCard;
    }

    public void setMaskCard(String maskCard) {
        this.maskCard = maskCard;
    }
}
