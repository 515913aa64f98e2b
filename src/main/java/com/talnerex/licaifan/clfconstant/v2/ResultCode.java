/*
 * Result codes 8004 to 8007, each one above the RequestCode value of the same screen.
 */
package com.talnerex.licaifan.clfconstant.v2;

public interface ResultCode {
	
	int SETTING_NOTICE_RESULT = 8004;
	int TRANSFER_SUBMIT_RESULT = 8005;
	int TRANSFER_SET_AMOUNT_RESULT = 8006;
	int PROJECT_SELECT_COUPON_RESULT = 8007;
}
