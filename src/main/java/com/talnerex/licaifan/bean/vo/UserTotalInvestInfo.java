/*
 * Holds three string totals, named invested, bought and transfered, each stored and returned as
 * given and null until set.
 */
package com.talnerex.licaifan.bean.vo;

public class UserTotalInvestInfo {
	private String invested;
	private String bought;
	private String transfered;
	public String getInvested() {
		return invested;
	}
	public void setInvested(String invested) {
		this.invested = invested;
	}
	public String getBought() {
		return bought;
	}
	public void setBought(String bought) {
		this.bought = bought;
	}
	public String getTransfered() {
		return transfered;
	}
	public void setTransfered(String transfered) {
		this.transfered = transfered;
	}
}
