package com.talnerex.licaifan.bean;

/**
 * 认购债权的回款计划 (appapi/transfergainlog): the same keys as a project gain log.
 */
public class UserTransferGainLog extends UserProjectGainLog {
}
