/*
 * Carries a list of investment records together with summary strings for the description, invested
 * amount, invested count and validity. Unlike the transfer beans, it is not Serializable.
 */
package com.talnerex.licaifan.bean.vo;

import java.util.List;

public class TransferInvestListInfo {
	private String desc;
	private String invest_amount;
	private String invest_count;
	private String valid;
	/**
	 * The getter returns this same list reference, so a caller's changes to it show up in the
	 * bean; it stays null until setRecords is called.
	 */
	private List<TransferInvestItemRecordInfo> records;
	public List<TransferInvestItemRecordInfo> getRecords() {
		return records;
	}
	public void setRecords(List<TransferInvestItemRecordInfo> records) {
		this.records = records;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}
	public String getInvest_count() {
		return invest_count;
	}
	public void setInvest_count(String invest_count) {
		this.invest_count = invest_count;
	}
}
