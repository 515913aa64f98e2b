/*
 * Holds transfer figures as strings: a project name, an available amount, three separate rates, a
 * discount and an add time, none of them parsed or combined here.
 */
package com.talnerex.licaifan.bean;

public class TransferYZRInfo {
	private String project_name;
	private String available_amount;
	/**
	 * transferor_apr, apr and bonus_apr are kept apart; nothing in this class sums or compares
	 * them.
	 */
	private String transferor_apr;
	private String apr;
	private String bonus_apr;
	public String getBonus_apr() {
		return bonus_apr;
	}
	public void setBonus_apr(String bonus_apr) {
		this.bonus_apr = bonus_apr;
	}
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public String getAvailable_amount() {
		return available_amount;
	}
	public void setAvailable_amount(String available_amount) {
		this.available_amount = available_amount;
	}
	public String getTransferor_apr() {
		return transferor_apr;
	}
	public void setTransferor_apr(String transferor_apr) {
		this.transferor_apr = transferor_apr;
	}
	public String getApr() {
		return apr;
	}
	public void setApr(String apr) {
		this.apr = apr;
	}
	/**
	 * Declared after the accessors above but ordinary fields, null until set.
	 */
	private String discount;
	private String addtime;
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	
}
