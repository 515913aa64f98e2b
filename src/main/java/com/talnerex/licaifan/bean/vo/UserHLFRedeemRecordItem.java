package com.talnerex.licaifan.bean.vo;

/**
 * 用户的活利分赎回记录: HLF2RedeemRecordItem under its older name.
 */
public class UserHLFRedeemRecordItem extends HLF2RedeemRecordItem {
}
