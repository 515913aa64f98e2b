/*
 * Holds one 宝箱 log entry as strings: what was done, what was given and when.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 宝箱记录. A row without recode_id is a date header the adapter adds.
 */
public class BaoxLogInfo {
	/**
	 * Null on a header row, so each real log entry must carry a value here.
	 */
	private String recode_id;
	private String title;
	private String gift;
	private String time;

	public String getRecode_id() {
		return recode_id;
	}

	public void setRecode_id(String recode_id) {
		this.recode_id = recode_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
