/*
 * Holds the two switches for one notice type as strings.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 一类通知的设置: the msg (站内信) and sms switches.
 */
public class NSItemInfo {
	private String msg;
	private String sms;

	/**
	 * Kept because declaring the two-argument constructor removes Java's default one.
	 */
	public NSItemInfo() {
	}

	public NSItemInfo(String msg, String sms) {
		this.msg = msg;
		this.sms = sms;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}
}
