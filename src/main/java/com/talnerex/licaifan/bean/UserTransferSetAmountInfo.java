/*
 * Carries the figures used when a transfer amount is being set: rates, interest, start and end
 * times, and fee rate, all as unparsed Strings, plus one int, invest_amount_base. Nothing is
 * computed here.
 */
package com.talnerex.licaifan.bean;

public class UserTransferSetAmountInfo {

	/**
	 * actual_apr and apr are stored independently, and so are actual_wait_interest and
	 * wait_interest; neither value is derived from its counterpart.
	 */
	private String actual_apr;
	private String actual_wait_interest;
	private String project_name;
	private String apr;
	private String paid_interest;
	private String wait_interest;
	/**
	 * No time format is enforced, and the order of time_begin and time_end is not checked.
	 */
	private String time_begin;
	private String time_end;
	/**
	 * fee_rate is only stored and is not applied to any amount in this class.
	 */
	private String fee_rate;
	/**
	 * Reads 0 when never set, so a caller that divides by it or takes a modulo, for example
	 * checking that an amount is a multiple of the base, must guard against 0 first.
	 */
	private int invest_amount_base;
	
	public String getActual_apr() {
		return actual_apr;
	}
	public void setActual_apr(String actual_apr) {
		this.actual_apr = actual_apr;
	}
	public String getActual_wait_interest() {
		return actual_wait_interest;
	}
	public void setActual_wait_interest(String actual_wait_interest) {
		this.actual_wait_interest = actual_wait_interest;
	}
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public String getApr() {
		return apr;
	}
	public void setApr(String apr) {
		this.apr = apr;
	}
	public String getPaid_interest() {
		return paid_interest;
	}
	public void setPaid_interest(String paid_interest) {
		this.paid_interest = paid_interest;
	}
	public String getWait_interest() {
		return wait_interest;
	}
	public void setWait_interest(String wait_interest) {
		this.wait_interest = wait_interest;
	}
	public String getTime_begin() {
		return time_begin;
	}
	public void setTime_begin(String time_begin) {
		this.time_begin = time_begin;
	}
	public String getTime_end() {
		return time_end;
	}
	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}
	public String getFee_rate() {
		return fee_rate;
	}
	public void setFee_rate(String fee_rate) {
		this.fee_rate = fee_rate;
	}
	public int getInvest_amount_base() {
		return invest_amount_base;
	}
	public void setInvest_amount_base(int invest_amount_base) {
		this.invest_amount_base = invest_amount_base;
	}
	
	
}
