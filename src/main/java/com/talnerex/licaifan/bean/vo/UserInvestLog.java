/*
 * Holds one of the user's project investments: ids, name, icon, amount, paid and wait_gain as
 * strings, plus a numeric status.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 我的项目投资.
 */
public class UserInvestLog {
	private String invest_log_id;
	private String project_id;
	private String project_name;
	private String icon_url;
	private String invest_amount;
	/**
	 * Paid and waiting gains are separate strings; their total needs both parsed, e.g. "12.50" and
	 * "7.50" make 20.00.
	 */
	private String paid_gain;
	private String wait_gain;
	/**
	 * Transfer flag kept as text, so checks compare strings.
	 */
	private String istransfer;
	/**
	 * Numeric status; unset, it stays 0, so 0 cannot be told apart from a missing value.
	 */
	private int status;

	public String getInvest_log_id() {
		return invest_log_id;
	}

	public void setInvest_log_id(String invest_log_id) {
		this.invest_log_id = invest_log_id;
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

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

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

	public String getIstransfer() {
		return istransfer;
	}

	public void setIstransfer(String istransfer) {
		this.istransfer = istransfer;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
