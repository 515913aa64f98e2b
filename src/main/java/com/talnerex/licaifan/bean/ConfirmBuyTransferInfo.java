package com.talnerex.licaifan.bean;

/**
 * One repayment of a creditor right being bought; the values of
 * BuyingCreditorRightInfo.future_gain, keyed by date.
 */
public class ConfirmBuyTransferInfo {
    private String capital; // 本金
    private double interest; // 利息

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
