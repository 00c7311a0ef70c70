/*
 * Carries a boolean whcheck and a String forwordurl with plain accessors; an unset whcheck reads
 * false and an unset forwordurl reads null.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

public class MaintainStatusResult implements Serializable {
    private boolean whcheck;
    private String forwordurl;

    public boolean isWhcheck() {
        return whcheck;
    }

    public void setWhcheck(boolean whcheck) {
        this.whcheck = whcheck;
    }

    public String getForwordurl() {
        return forwordurl;
    }

    public void setForwordurl(String forwordurl) {
        this.forwordurl = forwordurl;
    }

}
