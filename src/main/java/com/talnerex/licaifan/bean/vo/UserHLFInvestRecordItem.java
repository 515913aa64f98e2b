package com.talnerex.licaifan.bean.vo;

/**
 * 用户的活利分投资记录: HLF2InvestRecordItem under its older name.
 */
public class UserHLFInvestRecordItem extends HLF2InvestRecordItem {
}
