/*
 * Holds one transfer listing as described in the field comment below, with rate, amount and
 * progress typed as numbers while project_apr and discount stay strings. Its one piece of logic
 * joins two spellings of the gain type. Both gaintype and gain_type are fields, so input using
 * either key fills one, and getGaintype picks between them.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

public class TransferInfo implements Serializable {
	/**
	 * Fixed so serialized forms stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 4160433957282343148L;

	/**
	 * "project_id": "", 项目id
	 * "transfer_id": 23, int 转让id
	 * "name": "", String 转让期限名称
	 * "status": 1, int 状态，1上架，2下架，3转让成功 ，4转让关闭
	 * "project_apr": "", 原投资出借项目apr
	 *  "apr": "", 转让项目利率
	 * "creditor": "", 债权人
	 * "company_num": "", 合同号
	 * "discount": "", 折让价
	 * "period": "3", 
	 * "period_unit": "2", 1年2月3日4其他
	 * "amount": "", 金额
	 * "time_end": "",
	 * "vouch_name": "", 
	 * "gain_type": 3, 1按月分息 2每月等额还款，3到期还本息，4其他
	 * "progress": 81.09, 进度
	 * "available_amount": 0. 可投金额
	 */
	private String transfer_id;
	private String name;
	private int status;
	private double apr;
	/**
	 * Text while apr is a double, so comparing the two needs a parse first.
	 */
	private String project_apr;
	private String creditor;
	private String company_num;
	private String discount;
	/**
	 * Read with period_unit: period 3 with unit 2 is three months under the codes above.
	 */
	private int period;
	private int period_unit;
	private double amount;
	private String time_end;
	private String vouch_name;
	/**
	 * A parser matching by field name fills this from a gaintype key and gain_type from a
	 * gain_type key; both default to 0.
	 */
	private int gaintype;
	private int gain_type;
	private double progress;
	/**
	 * An int while amount is a double, so it cannot hold a fractional remainder.
	 */
	private int available_amount;
	private String icon_url;
	private String project_id;
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getTransfer_id() {
		return transfer_id;
	}
	public void setTransfer_id(String transfer_id) {
		this.transfer_id = transfer_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getApr() {
		return apr;
	}
	public void setApr(double apr) {
		this.apr = apr;
	}
	public String getProject_apr() {
		return project_apr;
	}
	public void setProject_apr(String project_apr) {
		this.project_apr = project_apr;
	}
	public String getCreditor() {
		return creditor;
	}
	public void setCreditor(String creditor) {
		this.creditor = creditor;
	}
	public String getCompany_num() {
		return company_num;
	}
	public void setCompany_num(String company_num) {
		this.company_num = company_num;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public int getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	/**
	 * Prefers gain_type and falls back to gaintype only when gain_type is 0. With gain_type 3 and
	 * gaintype 0 it gives 3, with gain_type 0 and gaintype 2 it gives 2, and when both are set,
	 * gain_type wins.
	 */
	public int getGaintype() {
		return gain_type != 0 ? gain_type : gaintype;
	}
	/**
	 * Writes both fields so the getter returns the new value whichever one it reads.
	 */
	public void setGaintype(int gaintype) {
		this.gaintype = gaintype;
		this.gain_type = gaintype;
	}
	public String getVouch_name() {
		return vouch_name;
	}
	public void setVouch_name(String vouch_name) {
		this.vouch_name = vouch_name;
	}
	public double getProgress() {
		return progress;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public int getAvailable_amount() {
		return available_amount;
	}
	public void setAvailable_amount(int available_amount) {
		this.available_amount = available_amount;
	}
	public String getTime_end() {
		return time_end;
	}
	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	
}
