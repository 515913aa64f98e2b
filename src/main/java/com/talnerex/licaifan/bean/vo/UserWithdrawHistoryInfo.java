package com.talnerex.licaifan.bean.vo;

/**
 * 提现记录: bean.TransferHistoryWithdrawInfo, plus user_id (empty on a date header row).
 */
public class UserWithdrawHistoryInfo extends com.talnerex.licaifan.bean.TransferHistoryWithdrawInfo {
	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
