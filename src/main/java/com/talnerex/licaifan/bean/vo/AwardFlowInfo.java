/*
 * Holds one award ledger entry with every field as the server's string; the class only stores and
 * returns values.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 奖励流水. A row without user_id (log_id in
 * the v2 adapters) is a date header the adapters add.
 */
public class AwardFlowInfo {
	private String log_id;
	/**
	 * Left null or empty on a header row, so every real entry must carry it for the two kinds of
	 * row to stay apart.
	 */
	private String user_id;
	private String type;
	/**
	 * Text as received; parse before adding or comparing.
	 */
	private String income;
	private String balance;
	private String addtime;

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
