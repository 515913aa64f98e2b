package com.talnerex.licaifan.bean.vo;

/**
 * 绑卡: the payment order parameters of TradeInfo.
 */
public class AddBankRsp extends TradeInfo {
}
