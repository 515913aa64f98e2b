/*
 * One project entry in the home list. The numeric fields status, apr, subsidy_apr, period and
 * available_amount are primitives, so they read 0 until set. The display fields (period unit, tag,
 * description, background, icon url and text labels) are Strings that stay null. It is
 * Serializable with a fixed UID, so an instance can go into an Intent or Bundle extra.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

public class HomeProjectListItemBean implements Serializable{
    /**
     * Keep this UID unless a field change breaks compatibility with data that is already
     * serialized.
     */
    private static final long serialVersionUID = 1L;

    // 标的id
    private String project_id;
    // 标的状态
    private int status;
    // 基础年化收益率
    private double apr;
    // 加息年化收益率
    private double subsidy_apr;
    // 借款周期数目
    private int period;
    // 周期的单位
    private String period_unit;
    // 可用金额
    private int available_amount;
    // 期限标签
    private String period_tag;
    // 期限描述
    private String period_desc;
    // 周期底色
    private String period_bg;
    // 标签图标
    private String icon_url;
    // 标签数字
    private String period_txt;
    // 年化收益txt
    private String apr_txt;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the base rate alone; the added rate comes from getSubsidy_apr and is not summed
     * here.
     */
    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public double getSubsidy_apr() {
        return subsidy_apr;
    }

    public void setSubsidy_apr(double subsidy_apr) {
        this.subsidy_apr = subsidy_apr;
    }

    /**
     * period carries no unit itself; period 3 means three of whatever period_unit names.
     */
    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(String period_unit) {
        this.period_unit = period_unit;
    }

    /**
     * available_amount is an int, so this bean cannot hold a fractional amount.
     */
    public int getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(int available_amount) {
        this.available_amount = available_amount;
    }

    public String getPeriod_tag() {
        return period_tag;
    }

    public void setPeriod_tag(String period_tag) {
        this.period_tag = period_tag;
    }

    public String getPeriod_desc() {
        return period_desc;
    }

    public void setPeriod_desc(String period_desc) {
        this.period_desc = period_desc;
    }

    /**
     * period_bg is plain text, and any color parsing happens in the caller.
     */
    public String getPeriod_bg() {
        return period_bg;
    }

    public void setPeriod_bg(String period_bg) {
        this.period_bg = period_bg;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPeriod_txt() {
        return period_txt;
    }

    public void setPeriod_txt(String period_txt) {
        this.period_txt = period_txt;
    }

    public String getApr_txt() {
        return apr_txt;
    }

    public void setApr_txt(String apr_txt) {
        this.apr_txt = apr_txt;
    }
}
