package com.talnerex.licaifan.bean.vo;

/**
 * 债权投资记录: bean.TransferInvestItemRecordInfo under the old package.
 */
public class TransferInvestItemRecordInfo extends com.talnerex.licaifan.bean.TransferInvestItemRecordInfo {
}
