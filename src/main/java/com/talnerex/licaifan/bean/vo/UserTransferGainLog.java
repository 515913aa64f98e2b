package com.talnerex.licaifan.bean.vo;

/**
 * 债权投资的回款计划: bean.UserTransferGainLog under the old package.
 */
public class UserTransferGainLog extends com.talnerex.licaifan.bean.UserTransferGainLog {
}
