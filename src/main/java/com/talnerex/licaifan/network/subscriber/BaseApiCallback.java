/*
 * Callback contract driven by AbsApiCallback: onStart at subscription, onReceive before every
 * outcome, then exactly one of onSuccess, onError for server error bodies, or onFailure for other
 * failures.
 */
package com.talnerex.licaifan.network.subscriber;

import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;

import io.reactivex.disposables.Disposable;

public interface BaseApiCallback<T> {

	void onStart(Disposable d);

	void onReceive(BaseResponse baseResponse);

	void onSuccess(T t);

	void onError(ErrorResponse errorResponse);

	void onFailure(Throwable t, int code, String msg);
}
