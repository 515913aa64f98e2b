/*
 * Holds two integer codes, 7001 and 7002, that select a redirect destination.
 */
package com.talnerex.licaifan.clfconstant.v2;

public interface RedirectCode {
	
	int GO_TO_BUY_TANSFER_FRAGMENT = 7001;
	int GO_TO_DO_TANSFER_ACTIVITY = 7002;
}
