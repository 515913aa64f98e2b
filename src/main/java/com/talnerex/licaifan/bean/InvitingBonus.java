/*
 * Holds one invite-reward row. Every field, including the amount, stays as the server's text, so
 * nothing here parses or formats values.
 */
package com.talnerex.licaifan.bean;

/**
 * 邀请奖励明细 (appapi/inviteaward). status is "已生效" or "未生效"; id pages the list.
 */
public class InvitingBonus {
    /**
     * This is also the paging key, so keep it as a String.
     */
    private String id; // 记录id
    private String mobile; // 好友手机号
    private String addtime; // 时间
    private String amount; // 奖励金额
    /**
     * This is a text label, not a boolean, so any other state the server sends passes through
     * unchanged.
     */
    private String status; // 状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
