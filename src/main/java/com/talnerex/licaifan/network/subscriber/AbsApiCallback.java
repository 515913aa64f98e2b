/*
 * Adapts an RxJava Observer to a BaseApiCallback, so each network result reaches the callback as
 * one sequence of calls. onSubscribe passes the Disposable to onStart. onNext calls onReceive and
 * then onSuccess. onError unwraps the cause chain and routes HTTP errors, ApiExceptions, one
 * particular IllegalArgumentException and everything else to onReceive, followed by onError or
 * onFailure. With a null callback every event is silently dropped.
 */
package com.talnerex.licaifan.network.subscriber;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.umeng.analytics.MobclickAgent;
import com.talnerex.licaifan.network.ApiException;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.utils.Global;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AbsApiCallback<T extends BaseResponse> implements Observer<T> {

    private BaseApiCallback<T> mCallback;

    public AbsApiCallback(BaseApiCallback<T> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mCallback != null) {
            this.mCallback.onStart(d);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        final Throwable originThrowable = e;
        Throwable throwable;
        // throwable ends at the root cause, e at its direct parent (or the original if there is no cause)
        for (throwable = e; throwable.getCause() != null; throwable = throwable.getCause()) {
            e = throwable;
        }
        if (e instanceof HttpException) {
            // We had non-2XX http error
            HttpException httpException = (HttpException) e;
            // Every listed status and the default share one branch, so any non-2xx code takes the
            // same path; the cases only document the expected codes.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    if (mCallback != null) {
                        // onReceive always runs before the outcome call; passing null makes
                        // ApiCallback skip its clock sync, because no server body exists.
                        mCallback.onReceive(null);
                        String errorMsg = "HTTP错误： " + httpException.code() + " " + httpException.message();
                        // The code and message come from the HttpException, but the Throwable
                        // handed on is the deepest cause, which may be a different object when the
                        // HttpException itself wraps something.
                        mCallback.onFailure(throwable, httpException.code(), errorMsg);
                    }
                    break;
            }
        } else if (e instanceof ApiException) {
            if (mCallback != null) {
                ApiException apiException = (ApiException) e;
                int code = apiException.getCode();
                // The server's error body goes to onReceive too, so the server time it carries
                // still updates the clock offset.
                mCallback.onReceive(apiException.getErrorResponse());
                mCallback.onError(apiException.getErrorResponse());
            }
        } else if (e instanceof IllegalArgumentException) {
            // Only this exact message is mapped to code 1003; any other IllegalArgumentException
            // reaches no callback at all.
            if ("Field map was null.".equals(e.getMessage())) {
                if (mCallback != null) {
                    mCallback.onReceive(null);
                    ApiException apiException = new ApiException(1003, "在未登录状态下请求需要登录的接口");
                    mCallback.onFailure(apiException, apiException.getCode(), apiException.getMessage());
                }
            }
        }else{
            if (mCallback != null) {
                // Only errors that match no known type are reported to analytics, and the report
                // uses the original, unwrapped throwable.
                MobclickAgent.reportError(Global.getContext(),originThrowable);
                mCallback.onReceive(null);
                ApiException apiException = new ApiException(1001, "未知网络错误(" + e.getMessage() + ")");
                mCallback.onFailure(apiException, apiException.getCode(), apiException.getMessage());
            }
        }
    }

    /**
     * These constants serve only as the case labels above.
     */
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;

    @Override
    public void onNext(T t) {
        if (mCallback != null) {
            mCallback.onReceive(t);
            mCallback.onSuccess(t);
        }
    }
}
