package com.talnerex.licaifan.bean;

import java.util.Map;

/**
 * Figures for buying a transferred creditor right. The discount rate, payment, interest totals and
 * original invested amount are held as Strings, with a future_gain map from a date key to the
 * ConfirmBuyTransferInfo for that date.
 */
public class BuyingCreditorRightInfo {
    private String discount;// 折溢价率
    /**
     * Iteration order depends on the Map implementation passed to the setter, so sort the date
     * keys when display order matters.
     */
    private Map<String, ConfirmBuyTransferInfo> future_gain;// 日期和还款金额
    private String interest;// 利息总和

    private String payment;// 需要支付的金额
    private String all_interest;// 利息总和

    private String invest_amount_base;// 转让债权的原始金额

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Map<String, ConfirmBuyTransferInfo> getFuture_gain() {
        return future_gain;
    }

    public void setFuture_gain(Map<String, ConfirmBuyTransferInfo> future_gain) {
        this.future_gain = future_gain;
    }


    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    /**
     * payment is stored as given and is not derived here from invest_amount_base or discount.
     */
    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getAll_interest() {
        return all_interest;
    }

    public void setAll_interest(String all_interest) {
        this.all_interest = all_interest;
    }

    public String getInvest_amount_base() {
        return invest_amount_base;
    }

    public void setInvest_amount_base(String invest_amount_base) {
        this.invest_amount_base = invest_amount_base;
    }
}
