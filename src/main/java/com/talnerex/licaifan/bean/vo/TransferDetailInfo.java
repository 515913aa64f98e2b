/*
 * Holds the detail of one transfer listing as a mutable, serializable bean: private fields, each
 * with a getter and setter that store and return the value unchanged, with no validation. The two
 * rates and the progress are floats. The money amounts, the minimum investment, the end time and
 * the investment count are strings, so callers must parse them before doing arithmetic. Because
 * the getter names follow the snake_case fields, bean introspection sees properties such as
 * project_id and buy_apr.
 */
package com.talnerex.licaifan.bean.vo;

import java.io.Serializable;

public class TransferDetailInfo implements Serializable {
	
	/**
	 * Fixed so that serialized instances stay readable after compatible fields are added or
	 * removed; changing this number makes earlier serialized copies fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2630559483416656306L;
	private String project_id;
	private String project_name;
	private String transfer_id;
	/**
	 * Primitive, so an instance whose setStatus was never called reports 0 rather than null.
	 */
	private int status;
	private float original_apr;
	private float buy_apr;
	private String min_invest;
	private String amount;
	private String available_amount;
	private float progress;
	private String gain_type;
	private String time_end;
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
	/**
	 * Static, so bean introspection does not treat it as a property; it only exposes the
	 * serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
