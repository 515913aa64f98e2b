/*
 * Carries a response's code, text, success flag and server time. Its getters swap in fallback
 * values for unset fields, so callers never get a null text and never get zero for the code or the
 * time.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

public class Message implements Serializable {
	private static final long serialVersionUID = -7193698077421264129L;
	private String rspString;
	private int rspCode;
	private boolean success;
	private long servTime;
	
	public Message() {};
	public Message(int rspCode) {
		this.rspCode = rspCode;
	}
	public Message(String rspString) {
		this.rspString = rspString;
	}
	public Message(int rspCode,String rspString) {
		this.rspCode = rspCode;
		this.rspString = rspString;
	}
	
	public String getRspString() {
		// A null text comes back as an empty string, so callers can use the result without a null
		// check.
		return rspString == null ? "" : rspString;
	}
	public void setRspString(String msg) {
		this.rspString = msg;
	}
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public int getRspCode() {
		// A code of 0, which is the default left by the no-arg and text-only constructors, is
		// reported as -10070, so a stored 0 can never be read back as 0.
		return rspCode == 0 ? -10070 : rspCode;
	}
	
	public void setRspCode(int rspCode) {
		this.rspCode = rspCode;
	}
	public long getServTime() {
		// An unset time of 0 is reported as -10000 instead.
		return servTime == 0 ? -10000 : servTime;
	}
	public void setServTime(long servTime) {
		this.servTime = servTime;
	}
	
}
