/*
 * Holds one user's investment entry. apr and subsidy_apr are doubles that default to 0.0, while
 * identifiers, period, period_unit, amount, status and the two period display strings are text
 * that stays null when absent.
 */
package com.talnerex.licaifan.bean;

public class UserDQInvestInfo {
	private String project_id;	
	private String project_name;	
	/**
	 * Strings here, unlike the int period and period_unit in ProjectDetail, so callers parse both
	 * before using them as numbers.
	 */
	private String period;	
	private String period_unit;	
	private String invest_log_id;
	/**
	 * A text amount; parse it before arithmetic, and expect null when the input omits it.
	 */
	private String invest_amount;
	private double apr;
	/**
	 * Kept apart from apr; nothing here adds the two.
	 */
	private double subsidy_apr;
	/**
	 * A text status, compared as a string rather than as an int code.
	 */
	private String status;
	/**
	 * "period_tag": "", string period_tag
		 "period_bg":"", string period_bg
	 */
	private String period_tag;
	private String period_bg;
	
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
	public String getInvest_log_id() {
		return invest_log_id;
	}
	public void setInvest_log_id(String invest_log_id) {
		this.invest_log_id = invest_log_id;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	
}
