/*
 * Plain holder for one exchange product on the home screen, with a getter and setter per field and
 * no checks. Status is an int and amounts and rates are doubles, while the texts shown beside
 * them, like period and rate titles, stay Strings.
 */
package com.talnerex.licaifan.bean;

/**
 * 首页交易所产品 (appapi/exchangeproduct). Rates are fractions, e.g. 0.105.
 */
public class HomeExchange {
    private String project_id; // 项目id
    private String name; // 名称
    /**
     * Only 0 and 1 name a single state. Any value above 1 counts as full, so branch on status > 1
     * and not on one exact number.
     */
    private int status; // 0 即将发售, 1 在售, >1 满额
    private double available_amount; // 剩余可投金额
    /**
     * Already includes subsidy_apr. With apr 0.105 and subsidy_apr 0.02, the base rate is 0.085,
     * and adding the subsidy again counts it twice. Multiply by 100 to show 10.5%.
     */
    private double apr; // 年化利率 (含补贴)
    private double subsidy_apr; // 补贴利率
    private String apr_txt; // 利率标题
    /**
     * The period is text, and its unit is a separate field.
     */
    private String period; // 期限
    private String period_unit; // 期限单位
    private String period_txt; // 期限标题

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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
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
}
