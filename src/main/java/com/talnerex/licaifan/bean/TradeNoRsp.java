/*
 * Pairs a TradeInfo payment object with a wap string; both are null until set, and the class is
 * marked deprecated.
 */
package com.talnerex.licaifan.bean;

import com.talnerex.licaifan.bean.vo.TradeInfo;

@Deprecated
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
