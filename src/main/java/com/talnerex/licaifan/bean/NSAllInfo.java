/*
 * Deprecated container for five NSItemInfo entries, one each for recharge, withdraw, consume,
 * invest and repay. It can be created empty and filled through the setters, or filled at once by
 * the five-argument constructor.
 */
package com.talnerex.licaifan.bean;

import com.talnerex.licaifan.bean.vo.NSItemInfo;

@Deprecated
public class NSAllInfo {
    private NSItemInfo recharge;
    private NSItemInfo withdraw;
    private NSItemInfo consume;
    private NSItemInfo invest;
    private NSItemInfo repay;

    /**
     * Leaves all five entries null.
     */
    public NSAllInfo() {
    }

    /**
     * Argument order is recharge, withdraw, consume, invest, repay; since all five share one type,
     * swapping two of them still compiles.
     */
    public NSAllInfo(NSItemInfo recharge, NSItemInfo withdraw, NSItemInfo consume, NSItemInfo invest, NSItemInfo repay) {
        this.recharge = recharge;
        this.withdraw = withdraw;
        this.consume = consume;
        this.invest = invest;
        this.repay = repay;
    }

    public NSItemInfo getRecharge() {
        return recharge;
    }

    public void setRecharge(NSItemInfo recharge) {
        this.recharge = recharge;
    }

    public NSItemInfo getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(NSItemInfo withdraw) {
        this.withdraw = withdraw;
    }

    public NSItemInfo getConsume() {
        return consume;
    }

    public void setConsume(NSItemInfo consume) {
        this.consume = consume;
    }

    public NSItemInfo getInvest() {
        return invest;
    }

    public void setInvest(NSItemInfo invest) {
        this.invest = invest;
    }

    public NSItemInfo getRepay() {
        return repay;
    }

    public void setRepay(NSItemInfo repay) {
        this.repay = repay;
    }
}
