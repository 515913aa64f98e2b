/*
 * Holds one project row of the financing list, with ids and labels as text and amounts and rates
 * as doubles. The term is split into a number, a unit and a display title. Nothing is computed
 * here, and getters return exactly what was set.
 */
package com.talnerex.licaifan.bean;

/**
 * 理财列表中的一个项目 (appapi/dingqilist). Rates are fractions, e.g. 0.125.
 */
public class ProjectListItemBean {
    private String project_id; // 项目id
    private String name; // 名称
    /**
     * This is a colour kept as text, so it still has to be turned into a colour value before
     * drawing.
     */
    private String period_bg; // 期限色块颜色, e.g. "#F35E3E"
    /**
     * This is a double, so 0 both means fully subscribed and is the default when the key is
     * missing. Check for a full project by comparing with 0, not with null.
     */
    private double available_amount; // 剩余可投金额, 0 满额
    /**
     * This rate already includes the subsidy, so the base rate is apr minus subsidy_apr. For
     * example, 0.125 - 0.02 = 0.105.
     */
    private double apr; // 年化利率 (含补贴)
    private double subsidy_apr; // 补贴利率
    private String apr_txt; // 利率标题
    /**
     * This is an int that only makes sense together with period_unit; for example, 3 means three
     * of whatever period_unit names. It reads 0 when absent.
     */
    private int period; // 期限
    private String period_unit; // 期限单位
    private String period_txt; // 期限标题
    private String icon_url; // 图标地址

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

    public String getPeriod_bg() {
        return period_bg;
    }

    public void setPeriod_bg(String period_bg) {
        this.period_bg = period_bg;
    }

    public double getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(double available_amount) {
        this.available_amount = available_amount;
    }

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

    public String getApr_txt() {
        return apr_txt;
    }

    public void setApr_txt(String apr_txt) {
        this.apr_txt = apr_txt;
    }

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

    public String getPeriod_txt() {
        return period_txt;
    }

    public void setPeriod_txt(String period_txt) {
        this.period_txt = period_txt;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
