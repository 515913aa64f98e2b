/*
 * Holds one bookable investment offer as received; only period_unit is numeric, the rest are
 * strings.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 预约投资. period_unit 1 is months, else days.
 */
public class BookInvestInfo {
	private String book_id;
	private String name;
	/**
	 * Rate as text; format or parse it before any arithmetic.
	 */
	private String apr;
	private String period;
	/**
	 * Decides how period reads: period "3" with unit 1 means three months, with any other unit
	 * three days; a field never set stays 0 and so reads as days.
	 */
	private int period_unit;
	private String project_amount;
	private String amount;
	private String publish_time;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}

	public String getProject_amount() {
		return project_amount;
	}

	public void setProject_amount(String project_amount) {
		this.project_amount = project_amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
}
