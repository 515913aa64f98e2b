/*
 * Holds an investment's earnings summary as five Strings stored exactly as set; nothing is parsed,
 * totalled or compared here.
 */
package com.talnerex.licaifan.bean;

/**
 * 收益统计
 */
public class UserProjectDetailRepaymentInfo {

	private String paid_gain; //已获收益
	private String wait_gain; //待收收益
	private String wait_capital; //回款资产
	/**
	 * transfered_amount and available_transfer_amount are independent fields; no sum or limit ties
	 * them to each other or to wait_capital.
	 */
	private String transfered_amount;
	private String available_transfer_amount;
	
	public String getPaid_gain() {
		return paid_gain;
	}
	public void setPaid_gain(String paid_gain) {
		this.paid_gain = paid_gain;
	}
	public String getWait_gain() {
		return wait_gain;
	}
	public void setWait_gain(String wait_gain) {
		this.wait_gain = wait_gain;
	}
	public String getWait_capital() {
		return wait_capital;
	}
	public void setWait_capital(String wait_capital) {
		this.wait_capital = wait_capital;
	}
	public String getTransfered_amount() {
		return transfered_amount;
	}
	public void setTransfered_amount(String transfered_amount) {
		this.transfered_amount = transfered_amount;
	}
	public String getAvailable_transfer_amount() {
		return available_transfer_amount;
	}
	public void setAvailable_transfer_amount(String available_transfer_amount) {
		this.available_transfer_amount = available_transfer_amount;
	}
	
	
}
