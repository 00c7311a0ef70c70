/*
 * Groups one month label with a list of RepayMentResult entries; the two status constants hold
 * repaid and unrepaid and are not used by any method here.
 */
package com.jk.eastlending.model.resultdata;

import java.util.List;

public class RepayDetailResult {

    public static final String STATUS_REPAID = "repaid";
    public static final String STATUS_UNREPAID = "unrepaid";

    private String month;

    private List<RepayMentResult> result;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<RepayMentResult> getResult() {
        return result;
    }

    public void setResult(List<RepayMentResult> result) {
        this.result = result;
    }

}
