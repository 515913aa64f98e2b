/*
 * Holds a user's account profile: identity and contact strings, verification flags, balances and
 * interest totals, card status, level and score data, and the list of usable bank cards. Every
 * accessor reads or replaces one field without validation or conversion. Numeric-looking values
 * and flags therefore arrive and leave as the strings that were set, and unset ones are null.
 * UserInfoV1 repeats 23 of these fields with the same names and types but lacks is_newhander,
 * level, level_url, score and icon_url. The two share no supertype, so converting between them
 * means copying each field by hand.
 */
package com.talnerex.licaifan.bean.vo;

import java.util.List;

public class UserInfo {

	/*
	 * "is_newhander": 是否新手, "amount":可用余额, "username":用户名,
	 * "realname":真实姓名, "mobile":手机,
	 * "auth_email":是否验证邮箱0（未验证）1（已验证）, "auth_identify":是否实名验证,
	 * "auth_mobile":是否手机验证, "frozen":冻结金额, "icon_url":头像,
	 * "balance":账户余额, "huolifan_amount":投资活利分金额, "level": 等级,
	 * "card_exists":是否有银行卡, "withdraw_amount":提现金额, "free_withdraw_amount":免费提现额度,
	 */
	private int is_newhander;
	/**
	 * level is a string, and level_url is set separately; nothing here keeps the two in step, so
	 * updating one without the other leaves them mismatched.
	 */
	private String level;
	// 邮箱
	private String auth_email;
	// 可用余额
	private String amount;
	private String username;
	private String realname;
	private String mobile;
	// 是否实名认证
	private String auth_identify;
	/**
	 * This flag is whatever string was set; the class does not restrict its values.
	 */
	private String auth_mobile;
	// 冻结金额
	private String frozen;
	private String balance;
	private String huolifan_amount;
	private String card_exists;
	private String withdraw_amount;
	private String paid_interest;
	private String free_withdraw_amount;
	private String award;

	private String card_pending_auth;
	private String card_deny_days;
	private String gender;

	/**
	 * Kept as a string, so IDs must be compared with equals rather than ==.
	 */
	private String user_id;

	// 可用银行卡信息
	private List<PersonalBankInfo> account_banks;
	// 用户等级对应的url
	private String level_url;
	// 用户信任度
	private String score;
	// 用户投资的散活月和直投所有未付的金额（包括利息和本金）
	private String unpaid_capital;
	// 用户投资的散活月和直投所有未付的利息
	private String unpaid_interest;
	// 用户头像地址
	private String icon_url;
	// 用户昨日收益
	private String yesterday_interest;

	
	/**
	 * is_newhander is a primitive int, so an instance whose setter was never called reports 0, the
	 * same as an explicit 0.
	 */
	public int getIs_newhander() {
		return is_newhander;
	}
	public void setIs_newhander(int is_newhander) {
		this.is_newhander = is_newhander;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevel_url() {
		return level_url;
	}
	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * unpaid_capital and unpaid_interest are independent strings; this class never sums or
	 * subtracts them, so any total must be computed by the caller.
	 */
	public String getUnpaid_capital() {
		return unpaid_capital;
	}
	public void setUnpaid_capital(String unpaid_capital) {
		this.unpaid_capital = unpaid_capital;
	}
	public String getUnpaid_interest() {
		return unpaid_interest;
	}
	public void setUnpaid_interest(String unpaid_interest) {
		this.unpaid_interest = unpaid_interest;
	}
	public String getHuolifan_amount() {
		return huolifan_amount;
	}
	public void setHuolifan_amount(String huolifan_amount) {
		this.huolifan_amount = huolifan_amount;
	}
	public String getYesterday_interest() {
		return yesterday_interest;
	}
	public void setYesterday_interest(String yesterday_interest) {
		this.yesterday_interest = yesterday_interest;
	}
	public String getFree_withdraw_amount() {
		return free_withdraw_amount;
	}
	public void setFree_withdraw_amount(String free_withdraw_amount) {
		this.free_withdraw_amount = free_withdraw_amount;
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
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getPaid_interest() {
		return paid_interest;
	}
	public void setPaid_interest(String paid_interest) {
		this.paid_interest = paid_interest;
	}
	public String getCard_exists() {
		return card_exists;
	}
	public void setCard_exists(String card_exists) {
		this.card_exists = card_exists;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUsername() {
		return username;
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
	public String getAmount() {
		return amount;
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
	public String getWithdraw_amount() {
		return withdraw_amount;
	}
	public void setWithdraw_amount(String withdraw_amount) {
		this.withdraw_amount = withdraw_amount;
	}
	public String getAuth_mobile() {
		return auth_mobile;
	}
	public void setAuth_mobile(String auth_mobile) {
		this.auth_mobile = auth_mobile;
	}
	public String getAuth_email() {
		return auth_email;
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
	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes cards changes
	 * this bean; it is null until setAccount_banks runs.
	 */
	public List<PersonalBankInfo> getAccount_banks() {
		return account_banks;
	}
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list are
	 * visible through getAccount_banks.
	 */
	public void setAccount_banks(List<PersonalBankInfo> account_banks) {
		this.account_banks = account_banks;
	}

	
}
