package com.talnerex.licaifan.bean.vo;

/**
 * 活利分投资记录 of all users: HLF2InvestRecordItem plus the investor's mobile.
 */
public class UserHLFInvestLogInfo extends HLF2InvestRecordItem {
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
