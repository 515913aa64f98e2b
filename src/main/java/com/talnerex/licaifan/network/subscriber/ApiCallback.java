/*
 * Default BaseApiCallback that the concrete callbacks extend. It records the client–server clock
 * offset whenever a response arrives, reacts to certain server error numbers and logs transport
 * failures. onStart and onSuccess do nothing, so subclasses add their own handling.
 */
package com.talnerex.licaifan.network.subscriber;

import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.utils.ConcurrentUtil;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class ApiCallback<T> implements BaseApiCallback<T> {

	@Override
	public void onStart(Disposable d) {

	}

	@Override
	public void onReceive(BaseResponse baseResponse) {
		/** 计算客户端与服务器的时间差值 */
		if (baseResponse != null) {
			long localTime = System.currentTimeMillis();
			long serverTime = baseResponse.getServer_time();
			// server_time is in seconds, so it is scaled to milliseconds; for example, local
			// 10,500 ms and server 10 s give a stored offset of 500 ms.
			long delTime = localTime - serverTime*1000;
			SPS.setDelTime(delTime);
		}
	}

	@Override
	public void onSuccess(T t) {

	}

	@Override
	public void onError(ErrorResponse errorResponse) {
		// Errno 102, 104 and 105 run the other-device login handling and show the message; 9001
		// only shows it; 9002 logs out; 9003 sets the login flag. Any other code is only logged
		// below, which happens for every code.
		switch (errorResponse.getErrno()) {
		case 102:
		case 104:
		case 105:
			ConcurrentUtil.getInstance().handleAccountHasLoginInOtherDevice(null);
			ToastUtils.s(errorResponse.getMsg());
			break;
		case 9001:
			ToastUtils.s(errorResponse.getMsg());
			break;
		case 9002:
			ApiEngine.getInstance().logout(null);
			break;
		case 9003:
			SPS.setIsLogIn(true);
			break;
		}
		LogUtils.e("[Code] "+errorResponse.getErrno()+"\n[Message] "+errorResponse.getMsg());
	}

	@Override
	public void onFailure(Throwable t, int code, String msg) {
		LogUtils.e("网络请求失败，错误码：" + code + "，错误信息：" + msg);
	}
}
