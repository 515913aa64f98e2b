package com.talnerex.licaifan.bean.vo;

/**
 * 活利分投资成功: the same answer as InvestSuccessInfo (url opened on success).
 */
public class HuolifanInvestSuccessInfo extends InvestSuccessInfo {
}
