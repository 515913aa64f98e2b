/*
 * Carries two totals, invested amount and user count, both as strings that nothing here parses or
 * formats; each is null until set.
 */
package com.talnerex.licaifan.bean;

public class PullToRefreshBackgroundInfo {
	private String total_invest_amount;
	private String total_user_number;

	public String getTotal_invest_amount() {
		return total_invest_amount;
	}

	public void setTotal_invest_amount(String total_invest_amount) {
		this.total_invest_amount = total_invest_amount;
	}

	public String getTotal_user_number() {
		return total_user_number;
	}

	public void setTotal_user_number(String total_user_number) {
		this.total_user_number = total_user_number;
	}

}
