/*
 * Holds a user's invested amount, rate, interest totals, next repayment date and a redeeming flag.
 * All of these except the flag are strings passed through unchanged.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 
 * 描述：用户活利分累积投资详情。
 * 
 */
public class UserHLFDetailInfo {
	private String invest_amount;
	private String apr;
	private String interest_total;
	private String interest_yesterday;
	/**
	 * Kept as text; no date parsing or format check happens here.
	 */
	private String next_repay_date;
	/**
	 * Primitive boolean, so it reads false until set. Its getter is isIs_redeeming, which bean
	 * introspection maps back to the property name is_redeeming.
	 */
	private boolean is_redeeming;

	public boolean isIs_redeeming() {
		return is_redeeming;
	}

	public void setIs_redeeming(boolean is_redeeming) {
		this.is_redeeming = is_redeeming;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public String getInterest_total() {
		return interest_total;
	}

	public void setInterest_total(String interest_total) {
		this.interest_total = interest_total;
	}

	public String getInterest_yesterday() {
		return interest_yesterday;
	}

	public void setInterest_yesterday(String interest_yesterday) {
		this.interest_yesterday = interest_yesterday;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getNext_repay_date() {
		return next_repay_date;
	}

	public void setNext_repay_date(String next_repay_date) {
		this.next_repay_date = next_repay_date;
	}
}
