/*
 * Holds the figures for confirming a transfer purchase: discount, interest, payment, total
 * interest and base invested amount, all as strings. It also keeps a map of ConfirmBuyTransferInfo
 * entries keyed by string, and its accessors only store and return values.
 */
package com.talnerex.licaifan.bean.vo;

import java.util.Map;

public class ConfirmBuyTransferRsp {
	private String discount;
	private String interest;
	private String payment;
	private String all_interest;
	private String invest_amount_base; // 债权的投资本金
	/**
	 * The field is named future_gain1 while its getter and setter use future_gain, so anything
	 * that maps by field name sees a different key from anything that maps by accessor name.
	 */
	private Map<String, ConfirmBuyTransferInfo> future_gain1;
	
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public Map<String, ConfirmBuyTransferInfo> getFuture_gain() {
		return future_gain1;
	}
	/**
	 * Stores the caller's map itself, so later changes to that map are visible through
	 * getFuture_gain.
	 */
	public void setFuture_gain(Map<String, ConfirmBuyTransferInfo> future_gain) {
		this.future_gain1 = future_gain;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getAll_interest() {
		return all_interest;
	}
	public void setAll_interest(String all_interest) {
		this.all_interest = all_interest;
	}
	public String getInvest_amount_base() {
		return invest_amount_base;
	}
	public void setInvest_amount_base(String invest_amount_base) {
		this.invest_amount_base = invest_amount_base;
	}

	
}
