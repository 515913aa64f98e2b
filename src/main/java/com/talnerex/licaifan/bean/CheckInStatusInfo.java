/*
 * Holds today's check-in flag as the text 1 or 0, so compare it with equals rather than treating
 * it as a boolean.
 */
package com.talnerex.licaifan.bean;

public class CheckInStatusInfo {
    private String checkined;// 是否已经签到，1已签到，0未签到

    public String getCheckined() {
        return checkined;
    }

    public void setCheckined(String checkined) {
        this.checkined = checkined;
    }
}
