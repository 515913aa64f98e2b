package com.talnerex.licaifan.bean.vo;

/**
 * 登录结果: the token set of bean.LoginRsp, plus the refresh salt the old engines store.
 */
public class LoginRsp extends com.talnerex.licaifan.bean.LoginRsp {
	private String refresh_salt;

	public String getRefresh_salt() {
		return refresh_salt;
	}

	public void setRefresh_salt(String refresh_salt) {
		this.refresh_salt = refresh_salt;
	}
}
