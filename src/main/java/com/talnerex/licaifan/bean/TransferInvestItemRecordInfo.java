package com.talnerex.licaifan.bean;

/**
 * 债权认购记录 (TransferInvestListInfo.records): the same keys as a project invest record.
 */
public class TransferInvestItemRecordInfo extends InvestRecordInfo {
}
