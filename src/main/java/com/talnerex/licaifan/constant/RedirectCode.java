/*
 * Distinct int codes 7001 to 7005, one for each transfer or booking screen target, kept outside
 * the 8000 range.
 */
package com.talnerex.licaifan.constant;

public class RedirectCode {

    public final static int GO_TO_BUY_TRANSFER_ACTIVITY = 7001;
    public final static int GO_TO_DO_TRANSFER_ACTIVITY = 7002;
    public final static int GO_TO_BUILD_TRANSFER_ACTIVITY = 7003;
    public final static int GO_TO_Book_INVEST_ACTIVITY = 7004;
    public final static int GO_TO_BUY_TRANSFER_SET_AMOUNT_ACTIVITY = 7005;

}
