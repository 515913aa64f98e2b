/*
 * Holds a user's 活利分 holding summary as strings: name, rate, amount and two counts.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 用户的活利分.
 */
public class UserHLFInfo {
	private String name;
	private String apr;
	/**
	 * Amount as text, unparsed.
	 */
	private String amount;
	/**
	 * Counts arrive as text; parse them before comparing with zero, since "0" and "" differ as
	 * strings.
	 */
	private String invest_count;
	private String redeem_count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInvest_count() {
		return invest_count;
	}

	public void setInvest_count(String invest_count) {
		this.invest_count = invest_count;
	}

	public String getRedeem_count() {
		return redeem_count;
	}

	public void setRedeem_count(String redeem_count) {
		this.redeem_count = redeem_count;
	}
}
