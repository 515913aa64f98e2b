/*
 * Holds the investment part of a fixed-term investment detail: the project name, two rates as
 * doubles, the term as a text number plus a unit, the invested amount, the expected gain, the end
 * date, the discount used and the number of participants.
 */
package com.talnerex.licaifan.bean;

/**
 * 我的定期投资详情中的投资信息 (UserInvestDetailInfo.invest). Rates are fractions.
 */
public class UserProjectDetailInvestInfo {
    private String name; // 项目名称
    /**
     * This rate includes the subsidy, so the base rate is apr minus subsidy_apr. For example, 0.12
     * - 0.02 = 0.10. Both read 0 when absent.
     */
    private double apr; // 年化利率 (含补贴)
    private double subsidy_apr; // 补贴利率
    /**
     * This is text here, unlike the int period in ProjectListItemBean, so it must be parsed before
     * any arithmetic.
     */
    private String period; // 期限
    private String period_unit; // 期限单位
    private String invest_amount; // 投资金额
    /**
     * This is kept as text, exactly as received. This class does not derive it from the amount and
     * the rate.
     */
    private String future_gain; // 预期收益
    private String time_end; // 到期日
    private String use_discount; // 使用的优惠
    /**
     * This count is kept as text, so no numeric default applies and it is null when missing.
     */
    private String invest_number; // 加入人数

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public String getFuture_gain() {
        return future_gain;
    }

    public void setFuture_gain(String future_gain) {
        this.future_gain = future_gain;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getUse_discount() {
        return use_discount;
    }

    public void setUse_discount(String use_discount) {
        this.use_discount = use_discount;
    }

    public String getInvest_number() {
        return invest_number;
    }

    public void setInvest_number(String invest_number) {
        this.invest_number = invest_number;
    }
}
