/*
 * Holds a stored snapshot of the user's account state as one row of local storage, with every
 * amount and flag kept as the server's string. Values are copied in field by field through
 * setters; the bank card list is attached separately through setAccount_banks once the row itself
 * is loaded.
 */
package com.talnerex.licaifan.bean.po;

import java.util.List;

/**
 * 用户信息 (lcf.db): the stored copy of the last user-info reply, one row marked by checkId 10091.
 * account_banks is no column: it is filled from the PersonalBankInfoPo rows of this user.
 */
public class UserInfoPo {
	private int id; // FinalDb key
	/**
	 * Marker written on save so the single stored row can be found by value; a row saved without
	 * it holds 0 and would not match that marker.
	 */
	private int checkId;
	private String user_id; // 用户id
	private String username; // 用户名
	private String mobile; // 手机号
	private String gender; // 性别
	private String realname; // 真实姓名
	/**
	 * Money values stay strings, so any sum or comparison must parse them first; a null or empty
	 * value has no numeric meaning here.
	 */
	private String balance; // 可用余额
	private String award; // 奖励
	private String amount; // 总资产
	private String frozen; // 冻结资产
	private String withdraw_amount; // 可提现金额
	private String paid_interest;
	private String auth_mobile; // 1是认证 0是未认证
	private String auth_email; // 1是认证 0是未认证
	private String auth_identify; // 1是认证 0是未认证
	/**
	 * Card status flags, kept as strings like the auth flags above.
	 */
	private String card_exists;
	private String card_pending_auth;
	private String card_deny_days;
	/**
	 * transient keeps this list out of Java serialization, so a deserialized copy has null here
	 * until the list is set again.
	 */
	private transient List<PersonalBankInfoPo> account_banks;

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFrozen() {
		return frozen;
	}

	public void setFrozen(String frozen) {
		this.frozen = frozen;
	}

	public void setWithdraw_amount(String withdraw_amount) {
		this.withdraw_amount = withdraw_amount;
	}

	public void setPaid_interest(String paid_interest) {
		this.paid_interest = paid_interest;
	}

	public String getAuth_mobile() {
		return auth_mobile;
	}

	public void setAuth_mobile(String auth_mobile) {
		this.auth_mobile = auth_mobile;
	}

	public void setAuth_email(String auth_email) {
		this.auth_email = auth_email;
	}

	public String getAuth_identify() {
		return auth_identify;
	}

	public void setAuth_identify(String auth_identify) {
		this.auth_identify = auth_identify;
	}

	public void setCard_exists(String card_exists) {
		this.card_exists = card_exists;
	}

	public String getCard_pending_auth() {
		return card_pending_auth;
	}

	public void setCard_pending_auth(String card_pending_auth) {
		this.card_pending_auth = card_pending_auth;
	}

	public String getCard_deny_days() {
		return card_deny_days;
	}

	public void setCard_deny_days(String card_deny_days) {
		this.card_deny_days = card_deny_days;
	}

	/**
	 * Returns null when no list has been attached, so callers must check before iterating.
	 */
	public List<PersonalBankInfoPo> getAccount_banks() {
		return account_banks;
	}

	public void setAccount_banks(List<PersonalBankInfoPo> account_banks) {
		this.account_banks = account_banks;
	}
}
