/*
 * Carries a person's credit score and level together with the counters and dates for submitting
 * disclosure information, plus a validity flag and a submission result; every accessor only reads
 * or writes its field. All fields are Strings or booleans, so an instance can go through Java
 * serialization as it stands.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

public class PersonRiskInfoAndCommitResult implements Serializable{

    /** 信用评分 */
    private String score;
    /** 信用等级 */
    private String levelStr;
    /** 剩余信息披露提交次数 */
    private String countLeft;
    /** 信息披露总提交次数/年 */
    private String countPerYear;
    /** 当前年份已被评分的次数 */
    private String curYearAlreadyScored;
    /** 截至日期 */
    private String deadTime;
    /** 信息是否有效 */
    private boolean isValid;
    /** 下次可提交日期 */
    private String nextDate;
    /** 是否通过提交 */
    private boolean suc;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLevelStr() {
        return levelStr;
    }

    public void setLevelStr(String levelStr) {
        this.levelStr = levelStr;
    }

    /**
     * Returns the remaining count as stored text, null until set; callers must parse it before
     * comparing or counting, and the same holds for countPerYear and curYearAlreadyScored.
     */
    public String getCountLeft() {
        return countLeft;
    }

    public void setCountLeft(String countLeft) {
        this.countLeft = countLeft;
    }

    public String getCountPerYear() {
        return countPerYear;
    }

    public void setCountPerYear(String countPerYear) {
        this.countPerYear = countPerYear;
    }

    public String getCurYearAlreadyScored() {
        return curYearAlreadyScored;
    }

    public void setCurYearAlreadyScored(String curYearAlreadyScored) {
        this.curYearAlreadyScored = curYearAlreadyScored;
    }

    public String getDeadTime() {
        return deadTime;
    }

    public void setDeadTime(String deadTime) {
        this.deadTime = deadTime;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    /**
     * Reads the isValid field, which stays false until setIsValid is called with true.
     */
    public boolean isValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }
}
