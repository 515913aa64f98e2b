package com.talnerex.licaifan.bean.vo;

/**
 * 提现结果; no field of it is read.
 */
public class WithdrawInfo {
}
