/*
 * Holds one repayment-log row for the paid or unpaid list: the project and its type, the invested
 * amount, two rates, the due and received amounts, and three dates. Every field is text except
 * project_type, which is an int. Header rows fill only one date, so readers must expect nulls in
 * every other text field.
 */
package com.talnerex.licaifan.bean;

/**
 * 回款记录 (appapi/gainlog, paid and unpaid). apr and bonus_apr are fraction text.
 * A row with only future_date set is a date header; log_id pages the list.
 */
public class UserGainHistoryInfo {
    /**
     * This is the paging key, so pass it back unchanged.
     */
    private String log_id; // 记录id
    private String project_id; // 项目id
    private String project_name; // 项目名称
    /**
     * This is an int, so a header row or a missing key reads 0, which is outside the 1..3 range
     * noted here.
     */
    private int project_type; // 项目类型 1..3
    private String invest_amount; // 投资金额
    /**
     * This is fraction text, like bonus_apr, and the two are stored separately rather than summed.
     */
    private String apr; // 年化利率
    private String bonus_apr; // 加息利率
    /**
     * This is the amount due. paid_amount is stored separately, and this class does not compare
     * the two.
     */
    private String amount; // 应收金额
    private String paid_amount; // 已收金额
    /**
     * The three dates are separate text fields, and none of them is derived from another.
     */
    private String paid_date; // 实际回款日
    private String start_date; // 起息日
    private String future_date; // 应回款日

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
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

    public int getProject_type() {
        return project_type;
    }

    public void setProject_type(int project_type) {
        this.project_type = project_type;
    }

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getBonus_apr() {
        return bonus_apr;
    }

    public void setBonus_apr(String bonus_apr) {
        this.bonus_apr = bonus_apr;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getPaid_date() {
        return paid_date;
    }

    public void setPaid_date(String paid_date) {
        this.paid_date = paid_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getFuture_date() {
        return future_date;
    }

    public void setFuture_date(String future_date) {
        this.future_date = future_date;
    }
}
