/*
 * Holds one repayment in the repayment calendar as five text fields (project name, time,
 * principal, interest and status) and parses none of them.
 */
package com.talnerex.licaifan.bean;

/**
 * 回款日历中的一笔回款 (appapi/repaydate). Amounts are text; status "1" shows the status mark.
 */
public class RepayInfo {
    private String name; // 项目名称
    private String time; // 回款时间
    /**
     * Principal and interest are both text, so they must be parsed before they can be added or
     * compared.
     */
    private String capital; // 本金
    private String interest; // 利息
    /**
     * This is text rather than an int, so compare it with the string "1". A missing key leaves it
     * null.
     */
    private String status; // 状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
