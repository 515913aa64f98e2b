/*
 * Pairs the list of payment options with the total to be paid, held as a double; the list stays
 * null until set.
 */
package com.talnerex.licaifan.bean;

import java.util.List;

public class InvestConfirmInfo {
    // 可供选择的充值数据
    private List<InvestInfo> pay_list;
    // 需要充值的金额
    private double total;

    public List<InvestInfo> getPay_list() {
        return pay_list;
    }

    public void setPay_list(List<InvestInfo> pay_list) {
        this.pay_list = pay_list;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
