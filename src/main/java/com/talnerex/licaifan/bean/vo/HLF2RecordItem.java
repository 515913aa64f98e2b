/*
 * Holds one 活利分 detail line as strings: its id, time, amount and status, stored and returned
 * without checks.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 活利分明细.
 */
public class HLF2RecordItem {
	private String detail_id;
	private String time;
	private String amount;
	/**
	 * Status is compared as text by any reader, so an unknown value passes through unchanged.
	 */
	private String status;

	public String getDetail_id() {
		return detail_id;
	}

	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
