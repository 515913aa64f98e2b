/*
 * Holds an investment summary with a list of per-investment records; the four summary values stay
 * strings that nothing here parses.
 */
package com.talnerex.licaifan.bean;

import java.util.List;

/**
 * {
    "invest_amount": "", string
    "invest_count": "", string
    "valid": "", string
    "desc": "", string
    "records": [ TransferInvestItemRecordInfo ]
}
 */
public class TransferInvestListInfo {
	private String invest_amount;
	private String invest_count;
	/**
	 * A text marker, so callers compare strings instead of testing a boolean.
	 */
	private String valid;
	private String desc;
	/**
	 * Null until set; the getter returns the stored list itself rather than a copy.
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
