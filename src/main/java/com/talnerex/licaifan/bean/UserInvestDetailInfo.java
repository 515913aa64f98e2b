/*
 * Pairs one investment's record with its earnings summary; the two parts are set separately, stay
 * null until set, and are never checked against each other.
 */
package com.talnerex.licaifan.bean;

/**
 * 投资详情
 */
public class UserInvestDetailInfo {

	private UserProjectDetailInvestInfo invest; //投资信息
	private UserProjectDetailRepaymentInfo repayment; //收益统计

	public UserProjectDetailInvestInfo getInvest() {
		return invest;
	}
	public void setInvest(UserProjectDetailInvestInfo invest) {
		this.invest = invest;
	}
	public UserProjectDetailRepaymentInfo getRepayment() {
		return repayment;
	}
	public void setRepayment(UserProjectDetailRepaymentInfo repayment) {
		this.repayment = repayment;
	}
	
}
