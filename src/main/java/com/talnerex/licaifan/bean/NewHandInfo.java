/*
 * Deprecated Serializable record of a newcomer project: id, name, status, base and added rates as
 * floats, period and threshold descriptions, a gain-type description, a newcomer flag as text, and
 * an int available amount.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

@Deprecated
public class NewHandInfo implements Serializable {
    /**
     * A fixed UID; the static getSerialversionuid below returns this same value.
     */
    private static final long serialVersionUID = -2800354245536837088L;
    private String project_id;
    private String name;
    private int status;// 标的状态
    private float apr;// 基础年化收益
    private float subsidy_apr;// 新增年化收益
    private String period_desc;
    /**
     * A String flag, not a boolean, so compare its text.
     */
    private String is_amateur;// 是否是新手标
    private String gaintype_desc;// 收益类型描述
    private String min_threshold_desc;
    private int available_amount;// 可用金额

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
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

    public float getApr() {
        return apr;
    }

    public void setApr(float apr) {
        this.apr = apr;
    }

    public float getSubsidy_apr() {
        return subsidy_apr;
    }

    public void setSubsidy_apr(float subsidy_apr) {
        this.subsidy_apr = subsidy_apr;
    }

    public String getPeriod_desc() {
        return period_desc;
    }

    public void setPeriod_desc(String period_desc) {
        this.period_desc = period_desc;
    }

    public String getIs_amateur() {
        return is_amateur;
    }

    public void setIs_amateur(String is_amateur) {
        this.is_amateur = is_amateur;
    }

    public String getGaintype_desc() {
        return gaintype_desc;
    }

    public void setGaintype_desc(String gaintype_desc) {
        this.gaintype_desc = gaintype_desc;
    }

    public String getMin_threshold_desc() {
        return min_threshold_desc;
    }

    public void setMin_threshold_desc(String min_threshold_desc) {
        this.min_threshold_desc = min_threshold_desc;
    }

    /**
     * The int field is widened to float on return, so 5000 comes back as 5000.0, while the setter
     * still takes an int.
     */
    public float getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(int available_amount) {
        this.available_amount = available_amount;
    }

    /**
     * A static accessor for the UID that needs no instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
