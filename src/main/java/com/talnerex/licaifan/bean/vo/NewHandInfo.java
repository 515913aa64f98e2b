/*
 * Describes one listed project: id, name, integer status, a base rate and an extra rate as floats,
 * several display strings and an available amount. It is Serializable with a fixed
 * serialVersionUID, which the static getSerialversionuid returns. Accessors store or return fields
 * without checks, so unset numbers read as 0 and strings as null.
 */
package com.talnerex.licaifan.bean.vo;

import java.io.Serializable;

public class NewHandInfo implements Serializable {
	private static final long serialVersionUID = -2800354245536837088L;
	private String project_id;
	private String name;
	private int status;
	/**
	 * Rates are floats, so decimal values such as 0.1 are held only approximately; rounding is
	 * needed before showing them.
	 */
	private float apr;
	private float subsidy_apr; //加息奖励
	private String period_desc; //期限描述
	/**
	 * The flag is a String, so it is read by comparing its text, not as a boolean.
	 */
	private String is_amateur; //是否为新手标的标识
	private String gaintype_desc; //付息描述
	private String min_threshold_desc; //起投金额描述
	private int available_amount; //可投金额

	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public float getApr() {
		return apr;
	}
	public void setApr(float apr) {
		this.apr = apr;
	}
	public float getSubsidy_apr() {
		return subsidy_apr;
	}
	public void setSubsidy_apr(float subsidy_apr) {
		this.subsidy_apr = subsidy_apr;
	}
	public String getPeriod_desc() {
		return period_desc;
	}
	public void setPeriod_desc(String period_desc) {
		this.period_desc = period_desc;
	}
	public String getIs_amateur() {
		return is_amateur;
	}
	public void setIs_amateur(String is_amateur) {
		this.is_amateur = is_amateur;
	}
	public String getGaintype_desc() {
		return gaintype_desc;
	}
	public void setGaintype_desc(String gaintype_desc) {
		this.gaintype_desc = gaintype_desc;
	}
	public String getMin_threshold_desc() {
		return min_threshold_desc;
	}
	public void setMin_threshold_desc(String min_threshold_desc) {
		this.min_threshold_desc = min_threshold_desc;
	}
	public float getAvailable_amount() {
		return available_amount;
	}
	public void setAvailable_amount(int available_amount) {
		this.available_amount = available_amount;
	}
	/**
	 * This static accessor returns the class's serialization constant, not per-instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
