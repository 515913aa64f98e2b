/*
 * Holds one withdrawal row: the bank card used, the status, and the requested amount alongside the
 * credited amount and the fee, all as text. Date-header rows reuse this class with the other
 * fields null, so code reading bank or amount must handle such rows first.
 */
package com.talnerex.licaifan.bean;

/**
 * 提现记录 (appapi/withdrawlog2016).
 * A row with only addtime set is a date header; log_id pages the list.
 */
public class TransferHistoryWithdrawInfo {
    /**
     * This is also the paging key, so keep it exactly as the server sent it.
     */
    private String log_id; // 记录id
    private String img_url; // 银行图标地址
    private String bank; // 银行名称
    private String account; // 卡号
    private String status; // 状态
    /**
     * The server sends the amount asked for, the credited amount and the fee separately. Nothing
     * here checks how they relate.
     */
    private String amount; // 提现金额
    private String credited; // 实际到账
    private String fee; // 手续费
    /**
     * This is the only field that a date-header row fills.
     */
    private String addtime; // 时间

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCredited() {
        return credited;
    }

    public void setCredited(String credited) {
        this.credited = credited;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
