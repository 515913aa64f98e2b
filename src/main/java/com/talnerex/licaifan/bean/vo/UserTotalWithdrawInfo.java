/*
 * Two string fields with plain accessors; the fee sits beside the withdrawn total, and neither
 * value is parsed or checked here.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 提现合计 (amount is the total withdrawn).
 */
public class UserTotalWithdrawInfo {
	private String amount;
	private String fee;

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
