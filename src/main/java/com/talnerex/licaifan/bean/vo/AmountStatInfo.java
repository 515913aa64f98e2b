/*
 * Groups an account's money figures and two nested breakdown objects, one for investing and one
 * for withdrawals. Every amount is kept as a String and passed through exactly as set, so the
 * class does no parsing, arithmetic or rounding. Callers that compare or add amounts must parse
 * them first and must handle null, because unset fields are never defaulted.
 */
package com.talnerex.licaifan.bean.vo;

public class AmountStatInfo {
	/**
	 * Because amounts are text, a value such as "0.00" and one such as "0" are different strings
	 * even though they are equal as numbers.
	 */
	private String amount;
	private String balance;
	private String award;
	private String frozen;
	private String uncollected_capital;
	private String uncollected_interest;
	private String sum_recharge;
	private String sum_withdraw;
	private String sum_invest;
	private String invalid_award; // 失效红包的金额
	/**
	 * The setters store the given breakdown objects themselves, not copies, so changes made later
	 * through another reference show up here.
	 */
	private UserTotalInvestInfo invest_detail;
	private UserTotalWithdrawInfo withdraw_detail;

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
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
	public String getFrozen() {
		return frozen;
	}
	public void setFrozen(String frozen) {
		this.frozen = frozen;
	}
	public String getUncollected_capital() {
		return uncollected_capital;
	}
	public void setUncollected_capital(String uncollected_capital) {
		this.uncollected_capital = uncollected_capital;
	}
	public String getUncollected_interest() {
		return uncollected_interest;
	}
	public void setUncollected_interest(String uncollected_interest) {
		this.uncollected_interest = uncollected_interest;
	}
	
	public String getSum_recharge() {
		return sum_recharge;
	}
	public void setSum_recharge(String sum_recharge) {
		this.sum_recharge = sum_recharge;
	}
	public String getSum_withdraw() {
		return sum_withdraw;
	}
	public void setSum_withdraw(String sum_withdraw) {
		this.sum_withdraw = sum_withdraw;
	}
	public String getSum_invest() {
		return sum_invest;
	}
	public void setSum_invest(String sum_invest) {
		this.sum_invest = sum_invest;
	}
	public String getInvalid_award() {
		return invalid_award;
	}
	public void setInvalid_award(String invalid_award) {
		this.invalid_award = invalid_award;
	}
	public UserTotalInvestInfo getInvest_detail() {
		return invest_detail;
	}
	public void setInvest_detail(UserTotalInvestInfo invest_detail) {
		this.invest_detail = invest_detail;
	}
	public UserTotalWithdrawInfo getWithdraw_detail() {
		return withdraw_detail;
	}
	public void setWithdraw_detail(UserTotalWithdrawInfo withdraw_detail) {
		this.withdraw_detail = withdraw_detail;
	}
}
