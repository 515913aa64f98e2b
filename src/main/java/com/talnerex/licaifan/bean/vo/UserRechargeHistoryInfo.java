package com.talnerex.licaifan.bean.vo;

/**
 * 充值记录. A row without user_id (log_id in the v2 adapter) is a date header the adapters add.
 */
public class UserRechargeHistoryInfo {
	private String log_id;
	private String user_id;
	private String pay_name;
	private String amount;
	private String addtime;

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
