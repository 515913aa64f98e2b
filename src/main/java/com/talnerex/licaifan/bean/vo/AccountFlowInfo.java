package com.talnerex.licaifan.bean.vo;

/**
 * 资金流水: the row of bean.TransferHistoryInfo, plus its category and user_id (empty on a
 * date header row).
 */
public class AccountFlowInfo extends com.talnerex.licaifan.bean.TransferHistoryInfo {
	private int cat_id; // 类别
	private String user_id;

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
