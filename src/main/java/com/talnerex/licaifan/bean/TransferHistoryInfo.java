package com.talnerex.licaifan.bean;

/**
 * 交易记录 (appapi/accountlog2016 and the recharge/invest/payment logs).
 * A row with only addtime set is a date header; log_id pages the list.
 */
public class TransferHistoryInfo {
    private String log_id; // 记录id
    private String icon_url; // 图标地址
    private String title; // 标题
    private String subtitle; // 副标题
    private String income; // 收支金额
    private String balance; // 余额
    private String addtime; // 时间

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
