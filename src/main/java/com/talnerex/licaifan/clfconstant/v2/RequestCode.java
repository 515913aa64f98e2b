/*
 * Request codes 8003 to 8006 for starting activities; 8004 to 8006 are also ResultCode values, so
 * compare each code only against its own interface.
 */
package com.talnerex.licaifan.clfconstant.v2;

public interface RequestCode {
	
	int GO_TO_SETTING_NOTICE_ACTIVITY = 8003;
	int GO_TO_TRANSFER_SUBMIT_ACTIVITY = 8004;
	int GO_TO_TRANSFER_SET_AMOUNT_ACTIVITY = 8005;
	int GO_TO_PROJECT_SELECT_COUPON_ACTIVITY = 8006;
}
