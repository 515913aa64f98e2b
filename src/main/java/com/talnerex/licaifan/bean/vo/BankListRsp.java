/*
 * Wraps the bank list in one field; getBanks returns null until a list has been set.
 */
package com.talnerex.licaifan.bean.vo;

import java.util.List;

/**
 * 可绑定的银行列表.
 */
public class BankListRsp {
	private List<BankInfo> banks;

	public List<BankInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<BankInfo> banks) {
		this.banks = banks;
	}
}
