package com.talnerex.licaifan.bean.vo;

/**
 * 债权购买确认的回款计划项: bean.ConfirmBuyTransferInfo under the old package.
 */
public class ConfirmBuyTransferInfo extends com.talnerex.licaifan.bean.ConfirmBuyTransferInfo {
}
