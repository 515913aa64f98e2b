/*
 * Holds one 活利分 redemption record as strings; UserHLFRedeemRecordItem extends it, so field changes
 * here reach that class too.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 活利分赎回记录.
 */
public class HLF2RedeemRecordItem {
	private String record_id;
	private String time;
	private String amount;
	/**
	 * done is a separate string from status; neither is checked or tied to the other here.
	 */
	private String done;
	private String status;

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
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

	public String getDone() {
		return done;
	}

	public void setDone(String done) {
		this.done = done;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
