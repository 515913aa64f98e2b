/*
 * Holds four amount strings and one rate string for a user, each stored and returned unchanged
 * through its own getter and setter pair.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 
 * 描述：用户活利分信息
 * 
 */
public class UserHLF2Info {
	// 投活利分金额
	private String invest_amount;
	// 累计总利息
	private String interest_total;
	// 昨日利息
	private String interest_yesterday;
	// 待付利息
	private String interest_unpaid;
	// 预期年化利率
	private String apr;

	/**
	 * Values are strings, so formatting such as decimal places is whatever the setter received; no
	 * rounding or parsing happens here.
	 */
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

	public String getInterest_unpaid() {
		return interest_unpaid;
	}

	public void setInterest_unpaid(String interest_unpaid) {
		this.interest_unpaid = interest_unpaid;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

}
