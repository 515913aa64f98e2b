/*
 * Holds one investment history row: project, amounts, rates, dates and status as strings, with
 * project_type the only numeric field.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 投资记录. A row without project_id is a date header the adapter adds.
 */
public class UserInvestHistory {
	private String log_id;
	/**
	 * Null on a header row, so each real entry must set it for the adapter to tell the two kinds
	 * apart.
	 */
	private String project_id;
	private String project_name;
	/**
	 * Numeric type code; a row that never had it set holds 0.
	 */
	private int project_type;
	private String invest_amount;
	/**
	 * Base rate and bonus rate stay separate strings; any combined rate needs both parsed and
	 * added, e.g. "8" and "1.5" give 9.5.
	 */
	private String apr;
	private String bonus_apr;
	private String deadline;
	private String invest_date;
	private String status;
	/**
	 * Free text summary, stored as given.
	 */
	private String summary;

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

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

	public int getProject_type() {
		return project_type;
	}

	public void setProject_type(int project_type) {
		this.project_type = project_type;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getBonus_apr() {
		return bonus_apr;
	}

	public void setBonus_apr(String bonus_apr) {
		this.bonus_apr = bonus_apr;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getInvest_date() {
		return invest_date;
	}

	public void setInvest_date(String invest_date) {
		this.invest_date = invest_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
