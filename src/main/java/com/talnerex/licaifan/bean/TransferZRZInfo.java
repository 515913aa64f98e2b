/*
 * Holds one claim that is being transferred: ids linking it to the transfer, the original
 * investment and the project, the rate before and after the transfer, the price, the amount
 * offered, the progress and the time. Every field is text, and nothing is parsed or checked here.
 */
package com.talnerex.licaifan.bean;

/**
 * 转让中债权 (appapi/mytransfer, doing). Rates and progress are fraction text.
 * A row with only addtime set is a date header.
 */
public class TransferZRZInfo {
    /**
     * This identifies the transfer itself. It is distinct from invest_id, which points at the
     * investment being sold.
     */
    private String transfer_id; // 转让id
    private String invest_id; // 投资id
    private String project_id; // 项目id
    private String project_name; // 项目名称
    private String apr; // 原年化利率
    /**
     * This is fraction text like apr, e.g. "0.105". This class keeps the two rates apart and does
     * not compute one from the other.
     */
    private String transferor_apr; // 转让后年化利率
    private String discount; // 转让价
    private String available_amount; // 转让金额
    /**
     * This is fraction text, so "0.4" means 40% done. Multiply the parsed value by 100 to get a
     * percentage.
     */
    private String progress; // 转让进度
    /**
     * This is the only field a date-header row fills, so the ids above are null on such rows.
     */
    private String addtime; // 转让时间

    public String getTransfer_id() {
        return transfer_id;
    }

    public void setTransfer_id(String transfer_id) {
        this.transfer_id = transfer_id;
    }

    public String getInvest_id() {
        return invest_id;
    }

    public void setInvest_id(String invest_id) {
        this.invest_id = invest_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getTransferor_apr() {
        return transferor_apr;
    }

    public void setTransferor_apr(String transferor_apr) {
        this.transferor_apr = transferor_apr;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(String available_amount) {
        this.available_amount = available_amount;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
