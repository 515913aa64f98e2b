/*
 * Describes one listed item that can be invested in. Most values are Strings kept as given, while
 * apr and subsidy_apr are doubles and status is an int, so those three read 0 when never set. All
 * accessors simply store and return.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

/**
 * 可投债权
 */
public class UserTransferInvestInfo implements Serializable {

	/**
	 * Keep this value unchanged so that instances serialized earlier can still be deserialized
	 * after fields are added.
	 */
	private static final long serialVersionUID = -4485467898478738709L;
	private String project_id;
	private String project_name;
	private String period;
	private String period_unit;
	private String invest_amount;
	/**
	 * apr and subsidy_apr are kept apart and never added here, so any combined rate must be summed
	 * by the caller; as doubles they can show binary rounding, for example 0.1 + 0.2 gives
	 * 0.30000000000000004, so format them before display.
	 */
	private double apr;
	private double subsidy_apr;
	private String period_tag;
	private String period_bg;
	/**
	 * transfer_id and transfer_log_id are separate identifiers, and setting one does not affect
	 * the other.
	 */
	private String transfer_id;
	private String transfer_log_id;
	/**
	 * No constants or checks here limit the range of status, so any int is accepted.
	 */
	private int status;
	
	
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
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}
	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}
	public double getApr() {
		return apr;
	}
	public void setApr(double apr) {
		this.apr = apr;
	}
	public double getSubsidy_apr() {
		return subsidy_apr;
	}
	public void setSubsidy_apr(double subsidy_apr) {
		this.subsidy_apr = subsidy_apr;
	}
	public String getPeriod_tag() {
		return period_tag;
	}
	public void setPeriod_tag(String period_tag) {
		this.period_tag = period_tag;
	}
	public String getPeriod_bg() {
		return period_bg;
	}
	public void setPeriod_bg(String period_bg) {
		this.period_bg = period_bg;
	}
	public String getTransfer_id() {
		return transfer_id;
	}
	public void setTransfer_id(String transfer_id) {
		this.transfer_id = transfer_id;
	}
	public String getTransfer_log_id() {
		return transfer_log_id;
	}
	public void setTransfer_log_id(String transfer_log_id) {
		this.transfer_log_id = transfer_log_id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
