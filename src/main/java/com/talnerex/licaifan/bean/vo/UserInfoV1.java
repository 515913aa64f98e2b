/*
 * Holds a narrower user account profile: balances, unpaid and paid interest, bank cards, identity
 * and contact strings, withdrawal data, card status and verification flags. Each accessor reads or
 * replaces a single field unchanged, and unset values are null because every field here is a
 * reference type. It matches UserInfo field for field wherever the names agree, with the same
 * types. It has no is_newhander, level, level_url, score or icon_url and no common supertype, so
 * values must be copied one accessor at a time.
 */
package com.talnerex.licaifan.bean.vo;

import java.util.List;

public class UserInfoV1 {
	private String amount;
	private String frozen;
	private String balance;
    /**
     * unpaid_capital and unpaid_interest are stored apart and never combined here.
     */
    private String unpaid_capital;
    private String unpaid_interest;
	private String award;
	/**
	 * The list is shared by reference with whoever set it; nothing here copies it.
	 */
	private List<PersonalBankInfo> account_banks;
	private String username;
	private String realname;
	private String mobile;
    private String huolifan_amount;
    private String yesterday_interest;
    private String free_withdraw_amount;
	private String card_exists;
	private String withdraw_amount;
    /**
     * card_pending_auth and card_deny_days are plain strings with no parsing, matching the types
     * used in UserInfo.
     */
    private String card_pending_auth;
	private String card_deny_days;
	private String gender;
    private String paid_interest;
	private String auth_email;
	private String auth_identify;
	private String auth_mobile;
	/**
	 * user_id is a string here just as in UserInfo, so copying between the two needs no
	 * conversion.
	 */
	private String user_id;
	
	
	/**
	 * Accessor order differs from field order, but each pair still touches only its own field.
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
	 * Hands back the same list held in the field, so removing a card from the result also removes
	 * it here; returns null before setAccount_banks is called.
	 */
	public List<PersonalBankInfo> getAccount_banks() {
		return account_banks;
	}
	public void setAccount_banks(List<PersonalBankInfo> account_banks) {
		this.account_banks = account_banks;
	}

}
