/*
 * Holds one 活利分 product's details as strings so they can be shown or handed on through Java
 * serialization.
 */
package com.talnerex.licaifan.bean.vo;

import java.io.Serializable;

/**
 * 活利分.
 */
public class HLF2Info implements Serializable {
	/**
	 * Fixed version id keeps serialized copies readable after recompiling while field changes stay
	 * compatible; changing it makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String hlf_no;
	private String title;
	/**
	 * apr and max_apr are two separate rate strings; any comparison between them needs parsing
	 * first.
	 */
	private String apr;
	private String max_apr;
	private String amount;
	private String base_amount;
	/**
	 * progress and schedule are both plain strings; nothing here checks their range or format.
	 */
	private String progress;
	private String schedule;
	private String status;
	private String next_time;

	public String getHlf_no() {
		return hlf_no;
	}

	public void setHlf_no(String hlf_no) {
		this.hlf_no = hlf_no;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getMax_apr() {
		return max_apr;
	}

	public void setMax_apr(String max_apr) {
		this.max_apr = max_apr;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBase_amount() {
		return base_amount;
	}

	public void setBase_amount(String base_amount) {
		this.base_amount = base_amount;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNext_time() {
		return next_time;
	}

	public void setNext_time(String next_time) {
		this.next_time = next_time;
	}
}
