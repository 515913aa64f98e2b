package com.talnerex.licaifan.bean.vo;

/**
 * 定期投资的回款计划: bean.UserProjectGainLog under the old package.
 */
public class UserProjectGainLog extends com.talnerex.licaifan.bean.UserProjectGainLog {
}
