/*
 * Carries one row of a project's investment history as five text fields with plain getters and
 * setters. Nothing here parses or checks values, so amounts and times stay exactly as the server
 * sent them.
 */
package com.talnerex.licaifan.bean;

/**
 * 项目投资记录 (InvestHistoryInfo.records). record_id pages the list.
 */
public class InvestRecordInfo {
    /**
     * This is also the paging key for the list, so keep it unchanged. TransferInvestItemRecordInfo
     * extends this class and shares every field, so renaming one affects both.
     */
    private String record_id; // 记录id
    private String mobile; // 投资人手机号
    private String type; // 投资方式
    private String time; // 投资时间
    private String amount; // 投资金额

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
