/*
 * Serializable holder for a user's account totals, with every amount, interest and rate kept as a
 * String, plus two inner classes that break down invest and withdraw totals. Being Serializable,
 * an instance can be put into an Intent or Bundle extra.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

public class AmountStatInfo implements Serializable {
    /**
     * A fixed UID keeps serialized data readable across builds while fields stay compatible;
     * change it only for an incompatible field change.
     */
    private static final long serialVersionUID = 4433970020061153974L;

    /**
     * Amounts are Strings, so an unset value stays null rather than 0, and callers must handle
     * null and non-numeric text before doing arithmetic.
     */
    private String amount;// 总金额
    private String balance;// 账户余额
    private String award;//奖励余额
    private String frozen;// 冻结余额
    private String uncollected_capital;// 待收本金
    private String uncollected_interest;// 待收利息
    private String sum_recharge;// 总充值
    private String sum_withdraw;// 总提现
    private String sum_invest;// 总投资
    private String invalid_award;// 抵扣金额
    private String million_interest;  //网赚百万活动获得的利息金额

    /**
     * The breakdown objects stay null until their setters are called.
     */
    private UserTotalInvestInfo invest_detail;
    private UserTotalWithdrawInfo withdraw_detail;
    private String total_balance_interest;// 账户余额总利息
    private String yesterday_balance_interest;// 昨日账户余额利息
    private String week_balance_interest;//本周账户余额利息
    /**
     * Stored as text exactly as set; no unit or scaling is applied here.
     */
    private String week_apr;//账户余额七日平均年化收益率

    /**
     * The accessors below only read and write fields and do no validation or conversion.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getUncollected_capital() {
        return uncollected_capital;
    }

    public void setUncollected_capital(String uncollected_capital) {
        this.uncollected_capital = uncollected_capital;
    }

    public String getUncollected_interest() {
        return uncollected_interest;
    }

    public void setUncollected_interest(String uncollected_interest) {
        this.uncollected_interest = uncollected_interest;
    }

    public String getSum_recharge() {
        return sum_recharge;
    }

    public void setSum_recharge(String sum_recharge) {
        this.sum_recharge = sum_recharge;
    }

    public String getSum_withdraw() {
        return sum_withdraw;
    }

    public void setSum_withdraw(String sum_withdraw) {
        this.sum_withdraw = sum_withdraw;
    }

    public String getSum_invest() {
        return sum_invest;
    }

    public void setSum_invest(String sum_invest) {
        this.sum_invest = sum_invest;
    }

    public String getInvalid_award() {
        return invalid_award;
    }

    public void setInvalid_award(String invalid_award) {
        this.invalid_award = invalid_award;
    }

    public UserTotalInvestInfo getInvest_detail() {
        return invest_detail;
    }

    public void setInvest_detail(UserTotalInvestInfo invest_detail) {
        this.invest_detail = invest_detail;
    }

    public UserTotalWithdrawInfo getWithdraw_detail() {
        return withdraw_detail;
    }

    public void setWithdraw_detail(UserTotalWithdrawInfo withdraw_detail) {
        this.withdraw_detail = withdraw_detail;
    }

    public String getTotal_balance_interest() {
        return total_balance_interest;
    }

    public void setTotal_balance_interest(String total_balance_interest) {
        this.total_balance_interest = total_balance_interest;
    }

    public String getYesterday_balance_interest() {
        return yesterday_balance_interest;
    }

    public void setYesterday_balance_interest(String yesterday_balance_interest) {
        this.yesterday_balance_interest = yesterday_balance_interest;
    }

    public String getWeek_balance_interest() {
        return week_balance_interest;
    }

    public void setWeek_balance_interest(String week_balance_interest) {
        this.week_balance_interest = week_balance_interest;
    }

    public String getWeek_apr() {
        return week_apr;
    }

    public void setWeek_apr(String week_apr) {
        this.week_apr = week_apr;
    }

    public String getMillion_interest() {
        return million_interest;
    }

    public void setMillion_interest(String million_interest) {
        this.million_interest = million_interest;
    }


    /**
     * A non-static inner class: each instance is tied to an enclosing AmountStatInfo and cannot be
     * created without one.
     */
    public class UserTotalInvestInfo implements Serializable {
        /**
         * The three breakdown values are Strings, like the outer totals, and are not summed into
         * sum_invest here.
         */
        private String invested;
        private String bought;
        private String transfered;

        public String getInvested() {
            return invested;
        }

        public void setInvested(String invested) {
            this.invested = invested;
        }

        public String getBought() {
            return bought;
        }

        public void setBought(String bought) {
            this.bought = bought;
        }

        public String getTransfered() {
            return transfered;
        }

        public void setTransfered(String transfered) {
            this.transfered = transfered;
        }
    }

    /**
     * Also a non-static inner class; its amount field is separate from the outer class's amount
     * and from sum_withdraw.
     */
    public class UserTotalWithdrawInfo implements Serializable {
        private String amount;// 总提现金额
        private String fee;// 总提现手续费

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
    }
}
