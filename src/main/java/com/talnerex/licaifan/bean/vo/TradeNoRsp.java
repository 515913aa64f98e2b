/*
 * Pairs a TradeInfo payment with a wap string; both are plain fields that read as null until set.
 */
package com.talnerex.licaifan.bean.vo;

public class TradeNoRsp {
	private TradeInfo payment;
	private String wap;
	
	public TradeInfo getPayment() {
		return payment;
	}
	public void setPayment(TradeInfo payment) {
		this.payment = payment;
	}
	public String getWap() {
		return wap;
	}
	public void setWap(String wap) {
		this.wap = wap;
	}
}
