/*
 * Holds an investment history response: a description, a validity string, the invested amount and
 * count as strings, and a list of InvestRecordInfo records.
 */
package com.talnerex.licaifan.bean.vo;

import java.util.List;

public class InvestHistoryRsp {
	private String desc;
	private String valid;
	private String invest_amount;
	/**
	 * The count is stored text, not computed from records, so it need not equal records.size() and
	 * must be parsed before it is used as a number.
	 */
	private String invest_count;
	private List<InvestRecordInfo> records;
	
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
	/**
	 * Returns the stored list itself, which is null if the list was never set.
	 */
	public List<InvestRecordInfo> getRecords() {
		return records;
	}
	public void setRecords(List<InvestRecordInfo> records) {
		this.records = records;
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
