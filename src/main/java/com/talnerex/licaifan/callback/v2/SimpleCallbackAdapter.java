package com.talnerex.licaifan.callback.v2;

import android.content.Context;

import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.clfconstant.v2.Error;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.util.v2.ConcurrentUtil;

/**
 * BaseCallback that does nothing but log; callers override what they need. An account signed in
 * on another device (errno 104) is signed out here and sent to the login screen.
 */
public class SimpleCallbackAdapter<T> implements BaseCallback<T> {

	@Override
	public void onStart() {
	}

	@Override
	public void log(String log) {
		L.i("test", "response----->" + log);
	}

	public void showTestLog(String log) {
		L.i("test", log);
	}

	@Override
	public boolean onlyNeedJson(String json) {
		return false;
	}

	@Override
	public void handleResponse(Context ctx, T t) {
	}

	@Override
	public void onSuccess(T t) {
	}

	@Override
	public void onError(Context ctx, ErrorBean errorBean) {
		L.i("test", "error " + errorBean.getErrno() + ":" + errorBean.getMsg());
		if (errorBean.getErrno() == Error.ACCOUNT_HAS_LOGIN_IN_OTHER_DEVICE_ERROR && ctx != null) {
			ConcurrentUtil.getInstance().handleAccountHasLoginInOtherDevice(ctx);
		}
	}

	@Override
	public void onFailure(Context ctx, Throwable t, int errorNo, String strMsg) {
		L.i("test", "failure " + errorNo + ":" + strMsg);
	}
}
