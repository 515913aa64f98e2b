package com.talnerex.licaifan.bean.vo;

/**
 * 银行支行 (bankbranch list): the full name is sent as the bank card's branch, the short one is
 * shown.
 */
public class BankBranchInfo {
	private String name;
	private String shortname;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
}
