/*
 * Pairs a list of InvestInfo payments with a total held as a double; nothing links the two, so
 * total is whatever was set, not a sum over the list.
 */
package com.talnerex.licaifan.bean.vo;

import java.util.List;

public class InvestConfirmInfo {
	private List<InvestInfo> pay_list;
	private double total;
	
	public List<InvestInfo> getPay_list() {
		return pay_list;
	}
	public void setPay_list(List<InvestInfo> pay_list) {
		this.pay_list = pay_list;
	}
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	
}
