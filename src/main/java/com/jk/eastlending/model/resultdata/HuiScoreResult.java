/*
 * Groups a numeric code, one VAccount and a list of LoanList entries into a single serializable
 * result, and the two nested static classes hold their own fields the same way. None of the
 * classes computes anything; each accessor only stores or returns a field, so the shape of the
 * data is the whole contract. setLoanList keeps the caller's list by reference, so changing that
 * list afterwards changes what getLoanList returns.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;
import java.util.List;

public class HuiScoreResult implements Serializable {
    private Integer code;
    private VAccount vAccount;
    /**
     * loanList is null until setLoanList runs, so null and an empty list are distinct states that
     * readers must handle separately.
     */
    private List<LoanList> loanList;

    public void setLoanList(List<LoanList> loanList) {
        this.loanList = loanList;
    }

    public List<LoanList> getLoanList() {
        return loanList;
    }

    public void setVAccount(VAccount vAccount) {
        this.vAccount = vAccount;
    }

    public VAccount getVAccount() {
        return vAccount;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Being static nested, a LoanList can be created without a HuiScoreResult instance; its
     * loanStatus is an Integer and reads null when never set, so unboxing it to int can throw.
     */
    public static class LoanList implements Serializable {
        private String id;
        private String rate;
        private String name;
        private String descStr;
        private String unionTitle;
        private String days;
        private Integer loanStatus;
        private String time;

        public void setUnionTitle(String unionTitle) {
            this.unionTitle = unionTitle;
        }

        public String getUnionTitle() {
            return unionTitle;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getRate() {
            return rate;
        }

        public void setDescStr(String descStr) {
            this.descStr = descStr;
        }

        public String getDescStr() {
            return descStr;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getDays() {
            return days;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Integer getLoanStatus() {
            return loanStatus;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setLoanStatus(Integer loanStatus) {
            this.loanStatus = loanStatus;
        }

    }

    /**
     * Static nested holder whose status and availableAmount are primitives, so a VAccount never
     * filled in reports false and 0.0 rather than null.
     */
    public static class VAccount implements Serializable {
        private String rule;
        private boolean status;
        private double availableAmount;

        public void setAvailableAmount(double availableAmount) {
            this.availableAmount = availableAmount;
        }

        public double getAvailableAmount() {
            return availableAmount;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public boolean getStatus() {
            return status;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

    }
}
