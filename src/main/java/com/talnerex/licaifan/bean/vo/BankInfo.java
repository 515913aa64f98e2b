/*
 * Describes one bank a card can be bound to, as plain string fields.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 可绑定的银行. need_branch "1": the branch is picked on the search screen.
 */
public class BankInfo {
	private String bank_id;
	private String bank_name;
	/**
	 * A string flag, so a check must compare text such as "1", not a number.
	 */
	private String need_branch;

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getNeed_branch() {
		return need_branch;
	}

	public void setNeed_branch(String need_branch) {
		this.need_branch = need_branch;
	}
}
