/*
 * Result codes that screens return; they share the 8000 range with RequestCode.
 */
package com.talnerex.licaifan.constant;

/**
 * 这个类不要导入sina SDK的任何包
 */
public class ResultCode {
    public final static int SETTING_NOTICE_RESULT = 8004;
    public final static int PROJECT_SELECT_COUPON_RESULT = 8007;
    public final static int BUY_TRANSFER_SUCCESS = 8008;
    public final static int DO_TRANSFER_SUCCESS = 8009;
}
