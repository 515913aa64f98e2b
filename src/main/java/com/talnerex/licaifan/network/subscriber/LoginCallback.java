/*
 * Login response handler that keeps the base behaviour and then stores the token carried in the
 * response through CommonTools.
 */
package com.talnerex.licaifan.network.subscriber;

import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.utils.CommonTools;

public class LoginCallback extends ApiCallback<SingleResultResponse<LoginRsp>> {

	@Override
	public void onSuccess(SingleResultResponse<LoginRsp> loginSingleResultResponse) {
		super.onSuccess(loginSingleResultResponse);
		CommonTools.storeToken(loginSingleResultResponse);
	}

}
