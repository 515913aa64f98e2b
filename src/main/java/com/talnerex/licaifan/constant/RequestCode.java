/*
 * Request codes 8003 to 8010, one per screen started for a result. The values 8004, 8007 and 8008
 * also appear in ResultCode, so a request code can equal a result code.
 */
package com.talnerex.licaifan.constant;

/**
 * 这个类不要导入sina SDK的任何包
 */
public class RequestCode {

    public final static int GO_TO_SETTING_NOTICE_ACTIVITY = 8003;
    public final static int GO_TO_TRANSFER_SUBMIT_ACTIVITY = 8004;
    public final static int GO_TO_TRANSFER_SET_AMOUNT_ACTIVITY = 8005;
    public final static int GO_TO_PROJECT_SELECT_COUPON_ACTIVITY = 8006;
    public final static int GO_TO_BUY_TRANSFER_SET_AMOUNT_ACTIVITY = 8007;
    public final static int GO_TO_BUY_TRANSFER_SUBMIT_ACTIVITY = 8008;
    public final static int GO_TO_TRANSFER_PROTOCOL_ACTIVITY = 8009;
    public final static int GO_TO_BUY_TRANSFER_PROTOCOL_ACTIVITY = 8010;
}
