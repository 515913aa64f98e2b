/*
 * Holds one month of thank-you rewards: the month, its total amount, whether it is paid, and a
 * nested list with one entry per friend for that month. Amounts stay as text in both the month row
 * and its entries, so nothing here sums or checks them.
 */
package com.talnerex.licaifan.bean;

import java.util.List;

/**
 * 每月感谢奖励 (appapi/invitethankaward). status is "未支付" or "已支付".
 */
public class ThanksBonus {
    private String month; // 月份
    private String amount; // 奖励金额
    private String status; // 状态
    /**
     * This is null when the reply leaves it out, so check for null before iterating.
     */
    private List<ThanksBonusDetail> detail; // 明细

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ThanksBonusDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<ThanksBonusDetail> detail) {
        this.detail = detail;
    }

    /**
     * 一位好友当月带来的感谢奖励.
     */
    public static class ThanksBonusDetail {
        private String mobile; // 好友手机号
        /**
         * This is text like the month total. This class does not check that the entries add up to
         * that total.
         */
        private String interest; // 奖励金额
        private String addtime; // 时间

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
