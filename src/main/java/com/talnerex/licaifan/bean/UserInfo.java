/*
 * Holds one user's account snapshot as plain values. Amounts, counts, flags, level data and
 * identity data are all kept as Strings exactly as they are set, with no parsing, rounding or
 * validation, so callers must convert them before doing arithmetic and must handle null for any
 * value never set. The only non-String members are the bank card list and the int is_newhander.
 * Every getter returns the stored reference and every setter replaces it, and no field is derived
 * from another. Implementing Serializable lets a whole instance be handed between components in
 * one piece.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

	/**
	 * Fixed at 1L, so instances serialized before fields were added can still be read back, with
	 * the missing fields restored as null or 0; changing this value makes those stored forms
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String free_withdraw_amount;//本月免费提现剩余额度
	/**
	 * card_pending_auth, card_deny_days and card_exists look like flags or day counts but are
	 * plain Strings, and nothing here interprets them.
	 */
	private String card_pending_auth;
	private String card_deny_days;

	private String gender; // 性别
	private String paid_interest;

	private String card_exists;
	private String user_id; // 用户id

	private String username;// 用户名

	private String mobile; // 手机号

	private String realname; // 真实姓名

	/**
	 * balance, award, amount, frozen and withdraw_amount are independent values: setting one never
	 * updates another, so a relation such as amount equalling balance plus frozen holds only if
	 * the caller sets it that way.
	 */
	private String balance; // 可用余额

	private String award; // 奖励

	private String amount; // 总资产

	private String frozen; // 冻结资产

	private String withdraw_amount; // 可提现金额

	/**
	 * The setter stores the caller's list itself, not a copy, so later changes to that list, or to
	 * the list returned by the getter, show up in this object; the value is null until set.
	 */
	private List<PersonalBankInfo> account_banks;// 用户绑定的银行卡

	private String idcard;// 身份证号码

	private String head_url;// 头像地址

	/**
	 * The 1/0 auth flags are Strings, so compare them with equals("1") rather than ==, and treat
	 * null as not yet set.
	 */
	private String auth_mobile;//1是认证 0是未认证

	private String auth_email;// 1是认证 0是未认证

	private String auth_identify;// 1是认证 0是未认证

	private String has_sinapay_account;//是否已开通电子账户

	private String coupon_cnt; //待使用的可用卡券数量

	/**
	 * withdraw_limit is only stored; nothing here checks withdraw_amount or free_withdraw_amount
	 * against it.
	 */
	private String withdraw_limit;//单次提现上限
	
	public String getFree_withdraw_amount() {
		return free_withdraw_amount;
	}

	public void setFree_withdraw_amount(String free_withdraw_amount) {
		this.free_withdraw_amount = free_withdraw_amount;
	}

	/**
	 * Unlike the other flags this is an int, so it reads 0 when never set, and also when the
	 * instance is restored from a serialized form that lacks this field.
	 */
	private int is_newhander; //是否是新手标
	public int getIs_newhander() {
		return is_newhander;
	}

	public void setIs_newhander(int is_newhander) {
		this.is_newhander = is_newhander;
	}

	//等级
	private String level;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	//等级icon
	private String level_url;

	public String getLevel_url() {
		return level_url;
	}

	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}

	//等级徽章路径
	private String icon_url;

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	//积分
	private String score;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	private String unpaid_capital;//待收本金
	public String getUnpaid_capital() {
		return unpaid_capital;
	}

	public void setUnpaid_capital(String unpaid_capital) {
		this.unpaid_capital = unpaid_capital;
	}

	private String unpaid_interest;//待收利息
	public String getUnpaid_interest() {
		return unpaid_interest;
	}

	public void setUnpaid_interest(String unpaid_interest) {
		this.unpaid_interest = unpaid_interest;
	}

	private String huolifan_amount;//活利返资产
	public String getHuolifan_amount() {
		return huolifan_amount;
	}

	public void setHuolifan_amount(String huolifan_amount) {
		this.huolifan_amount = huolifan_amount;
	}

	private String yesterday_interest;//昨日收益

	public String getYesterday_interest() {
		return yesterday_interest;
	}

	public void setYesterday_interest(String yesterday_interest) {
		this.yesterday_interest = yesterday_interest;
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
	 * Returns the live list held by this object, so callers that only read it should not modify
	 * it.
	 */
	public List<PersonalBankInfo> getAccount_banks() {
		return account_banks;
	}

	public void setAccount_banks(List<PersonalBankInfo> account_banks) {
		this.account_banks = account_banks;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getHas_sinapay_account() {
		return has_sinapay_account;
	}

	public void setHas_sinapay_account(String has_sinapay_account) {
		this.has_sinapay_account = has_sinapay_account;
	}

	public String getCoupon_cnt() {
		return coupon_cnt;
	}

	public void setCoupon_cnt(String coupon_cnt) {
		this.coupon_cnt = coupon_cnt;
	}

	public String getWithdraw_limit() {
		return withdraw_limit;
	}

	public void setWithdraw_limit(String withdraw_limit) {
		this.withdraw_limit = withdraw_limit;
	}

}
