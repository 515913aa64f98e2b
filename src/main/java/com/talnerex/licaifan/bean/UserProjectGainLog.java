/*
 * Holds one row of a fixed-term investment's repayment plan, with an int status and a text label
 * beside it. UserTransferGainLog extends this class and reuses every field for bought claims.
 */
package com.talnerex.licaifan.bean;

/**
 * 定期投资的回款计划 (appapi/projectgainlog). status 1 shows green, other values red.
 */
public class UserProjectGainLog {
    private String time; // 回款日期
    private String capital; // 本金
    private String interest; // 利息
    /**
     * This is an int, so a missing key reads 0, which falls among the non-1 values. The text to
     * show comes from status_msg.
     */
    private int status; // 状态
    private String status_msg; // 状态文字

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }
}
