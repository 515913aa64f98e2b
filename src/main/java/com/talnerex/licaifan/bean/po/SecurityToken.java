/*
 * Keeps the login token pair, their salts and timing as one storable row; the class only holds
 * values, so any decoding or expiry check happens in the code that fills and reads it.
 */
package com.talnerex.licaifan.bean.po;

/**
 * 登录凭证 (lcf.db). The tokens and salts are stored AES-encrypted and Base64'd; the single row
 * is marked by checkId 10090.
 */
public class SecurityToken {
	private int id; // FinalDb key
	/**
	 * Fixed marker written on save so the one token row can be found by value rather than by id.
	 */
	private int checkId;
	private String access_token;
	private String access_salt;
	private String refresh_token;
	private String refresh_salt;
	/**
	 * Same unit as saveTime, so expiry is their sum: saved at 1000 with 7200 here means valid
	 * until 8200.
	 */
	private long expires_in; // 有效期 (秒)
	private long saveTime; // 保存时间 (秒)

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getAccess_salt() {
		return access_salt;
	}

	public void setAccess_salt(String access_salt) {
		this.access_salt = access_salt;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getRefresh_salt() {
		return refresh_salt;
	}

	public void setRefresh_salt(String refresh_salt) {
		this.refresh_salt = refresh_salt;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}
}
