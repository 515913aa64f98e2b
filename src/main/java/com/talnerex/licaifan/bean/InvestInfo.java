/*
 * Holds one repayment period for the invest confirmation page, with the date and principal as text
 * and the interest as a number.
 */
package com.talnerex.licaifan.bean;

/**
 * 投资确认页的一期回款 (InvestConfirmInfo.pay_list).
 */
public class InvestInfo {
    private String repay_date; // 回款日期
    private String capital; // 本金
    /**
     * This is a primitive double, so it reads 0.0 rather than null when the value is missing.
     */
    private double interest; // 利息

    public String getRepay_date() {
        return repay_date;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }
}
