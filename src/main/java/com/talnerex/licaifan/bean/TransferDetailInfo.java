/*
 * Holds one transfer listing's figures: the two rates and progress are floats and status is an
 * int. Amounts, minimum investment, count, end time and gain type are strings that callers parse.
 * It is Serializable so a filled instance can be passed on whole.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

public class TransferDetailInfo implements Serializable {
	/**
	 * Fixed so serialized instances stay readable across compatible field changes; a negative
	 * value works as well as any other.
	 */
	private static final long serialVersionUID = -2630559483416656306L;
	private String project_id;
	private String project_name;
	private String transfer_id;
	/**
	 * Stores any int; no status codes are checked here.
	 */
	private int status;
	/**
	 * A float holds about seven significant digits, so 12.8f is stored as a nearby binary value;
	 * format it for display rather than comparing exactly.
	 */
	private float original_apr;
	private float buy_apr;
	/**
	 * Kept as text like amount and available_amount below, null when absent.
	 */
	private String min_invest;
	private String amount;
	private String available_amount;
	private float progress;
	private String time_end;
	private String gain_type;
	private String invest_count;
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public String getTransfer_id() {
		return transfer_id;
	}
	public void setTransfer_id(String transfer_id) {
		this.transfer_id = transfer_id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public float getOriginal_apr() {
		return original_apr;
	}
	public void setOriginal_apr(float original_apr) {
		this.original_apr = original_apr;
	}
	public float getBuy_apr() {
		return buy_apr;
	}
	public void setBuy_apr(float buy_apr) {
		this.buy_apr = buy_apr;
	}
	public String getMin_invest() {
		return min_invest;
	}
	public void setMin_invest(String min_invest) {
		this.min_invest = min_invest;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAvailable_amount() {
		return available_amount;
	}
	public void setAvailable_amount(String available_amount) {
		this.available_amount = available_amount;
	}
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public String getGain_type() {
		return gain_type;
	}
	public void setGain_type(String gain_type) {
		this.gain_type = gain_type;
	}
	public String getTime_end() {
		return time_end;
	}
	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}
	public String getInvest_count() {
		return invest_count;
	}
	public void setInvest_count(String invest_count) {
		this.invest_count = invest_count;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
