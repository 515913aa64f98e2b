package com.talnerex.licaifan.bean.vo;

/**
 * 银行支行 (bankbranch list); no field of it is read.
 */
public class BankBranchInfo {
}
