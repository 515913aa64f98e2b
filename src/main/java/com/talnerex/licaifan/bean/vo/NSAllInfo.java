/*
 * Groups five NSItemInfo entries, one each for recharge, withdraw, consume, invest and repay, and
 * is reached through NSInfo.getRemind. It can be built empty or with all five at once, and the
 * full constructor stores each argument as given, including null.
 */
package com.talnerex.licaifan.bean.vo;

public class NSAllInfo {
	private NSItemInfo recharge;
	private NSItemInfo withdraw;
	private NSItemInfo consume;
	private NSItemInfo invest;
	private NSItemInfo repay;
	
	/**
	 * super() only runs Object's constructor, which would run anyway, so every entry starts as
	 * null.
	 */
	public NSAllInfo() {
		super();
	}
	
	/**
	 * All five parameters share one type, so swapping two arguments still compiles but stores the
	 * entries under the wrong fields.
	 */
	public NSAllInfo(NSItemInfo recharge, NSItemInfo withdraw,
			NSItemInfo consume, NSItemInfo invest, NSItemInfo repay) {
		super();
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
