/*
 * Holds three strings: the redeemable amount, the invested amount and the free count. Each is
 * passed through its getter and setter unchanged.
 */
package com.talnerex.licaifan.bean.vo;

public class UserHLFRedeemInfo {
	// 可赎回活利分金额
	private String available_redeem_amount;
	private String invested_amount;
	// 赎回免费次数
	private String free_count;

	public String getFree_count() {
		return free_count;
	}

	public void setFree_count(String free_count) {
		this.free_count = free_count;
	}

	public String getAvailable_redeem_amount() {
		return available_redeem_amount;
	}

	public void setAvailable_redeem_amount(String available_redeem_amount) {
		this.available_redeem_amount = available_redeem_amount;
	}

	public String getInvested_amount() {
		return invested_amount;
	}

	public void setInvested_amount(String invested_amount) {
		this.invested_amount = invested_amount;
	}
}
