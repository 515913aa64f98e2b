/*
 * Describes one transfer as a serializable mutable bean, with fields grouped into investment
 * details, the transferring party and transfer progress. Each getter and setter reads or replaces
 * a single field directly, with no checks or derived values. Some names match TransferDetailInfo
 * but the types differ. Here amount and progress are doubles and available_amount is an int;
 * there, amount and available_amount are strings and progress is a float. Moving data between the
 * two classes therefore needs explicit conversion.
 */
package com.talnerex.licaifan.bean.vo;

import java.io.Serializable;

public class TransferInfo implements Serializable {
    /**
     * Kept constant so serialized copies survive compatible field changes; altering it breaks
     * deserialization of earlier streams.
     */
    private static final long serialVersionUID = 4160433957282343148L;

    // 投资详情
    private String project_id;
    private String transfer_id;
    private String name;
    private int status;
    /**
     * apr is numeric while project_apr beside it is a string, so the two cannot be compared
     * without parsing project_apr first.
     */
    private double apr;
    private String project_apr;

    // 出让方
    private String creditor;
    private String company_num;
    private String discount;
    /**
     * period and period_unit are only meaningful read together; both default to 0, and this class
     * attaches no unit to period on its own.
     */
    private int period;
    private int period_unit;
    private double amount;
    private int gaintype;
    private String vouch_name;

    // 出让进度
    private double progress;
    /**
     * Holds whole numbers only, unlike amount and progress, which are doubles; an unset value
     * reads as 0.
     */
    private int available_amount;
    private String time_end;
    private String icon_url;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getTransfer_id() {
        return transfer_id;
    }

    public void setTransfer_id(String transfer_id) {
        this.transfer_id = transfer_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public String getProject_apr() {
        return project_apr;
    }

    public void setProject_apr(String project_apr) {
        this.project_apr = project_apr;
    }

    public String getCreditor() {
        return creditor;
    }

    public void setCreditor(String creditor) {
        this.creditor = creditor;
    }

    public String getCompany_num() {
        return company_num;
    }

    public void setCompany_num(String company_num) {
        this.company_num = company_num;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getGaintype() {
        return gaintype;
    }

    public void setGaintype(int gaintype) {
        this.gaintype = gaintype;
    }

    public String getVouch_name() {
        return vouch_name;
    }

    public void setVouch_name(String vouch_name) {
        this.vouch_name = vouch_name;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(int available_amount) {
        this.available_amount = available_amount;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

}
