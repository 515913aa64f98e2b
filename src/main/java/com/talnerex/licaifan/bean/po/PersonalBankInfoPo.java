/*
 * Stores one bound bank card for local persistence; values go in through setters and come back
 * through getters, with no checks between them, so null or empty input is kept exactly as given.
 */
package com.talnerex.licaifan.bean.po;

/**
 * 用户绑定的银行卡 (lcf.db), one row per card, tied to the user by userId.
 */
public class PersonalBankInfoPo {
	private int id; // FinalDb key
	/**
	 * Set from outside to the owning user's id; a card row with the wrong value would be gathered
	 * under another user.
	 */
	private String userId;
	private String accbank_id; // 银行卡id
	private String bank_name; // 银行名称
	private String account; // 卡号
	private String branch; // 支行
	private String province;
	private String city;
	private String area;
	private String img_url; // 银行图标地址

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccbank_id() {
		return accbank_id;
	}

	public void setAccbank_id(String accbank_id) {
		this.accbank_id = accbank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
