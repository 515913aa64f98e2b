/*
 * Wraps a Retrofit ApiService in a dynamic proxy so each call returns a lazy Observable. When that
 * Observable is subscribed, it may copy the stored token into the call's login parameters,
 * encrypts its form string when needed, and then calls the real service. A retryWhen policy turns
 * errors into resends: a 103 starts an access-token refresh while other calls poll every 250 ms
 * until it ends, 103 and 104 shortly after a refresh are resent with the stored token, 102 and 105
 * stop token handling, and other non-HTTP errors are resent up to a count per time window. The
 * refresh flags, timestamps and error counter are outer fields shared by all calls through the
 * proxy.
 */
package com.talnerex.licaifan.network;

import android.os.SystemClock;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.Url;

public class ApiServiceProxy {

    private Retrofit mRetrofit;
    /**
     * One handler is shared by every proxy this object returns; each getProxy call points it at a
     * newly created service.
     */
    private ProxyHandler mProxyHandler;

    /**
     * Volatile because the 250 ms polling loops on other threads read these flags.
     * mIsUpdatingToken is true from the subscription of a refresh until it succeeds or ends in an
     * error. mIsNeedUpdateToken marks that a 103 has started a refresh.
     */
    private volatile boolean mIsUpdatingToken, mIsNeedUpdateToken;

    /**
     * Time a refresh was last subscribed; a 104 or another refresh within REFRESH_TOKEN_DELAY of
     * it waits and retries instead of refreshing again.
     */
    private long mLastTimeRefreshToken = 0L;
    /**
     * Time of the last successful refresh; a 103 or 104 arriving within REFRESH_TOKEN_SLOP of it
     * is resent with the token already stored.
     */
    private long mLastTimeRefreshTokenSuccess = 0L;
    /**
     * Start of the current unknown-error window, not the time of the latest error: it is reset
     * only when an error comes more than UNKNOWN_ERROR_SLOP after it.
     */
    private long mLastTimeUnknownError = 0L;
    /**
     * Unknown errors counted in that window across all requests made through this proxy.
     */
    private int mUnknownErrorCount = 0;

    public ApiServiceProxy(Retrofit retrofit) {
        mRetrofit = retrofit;
        mProxyHandler = new ProxyHandler();
    }

    /**
     * Each call creates a new Retrofit service and installs it in the shared handler, so proxies
     * returned earlier then forward to the newest service too.
     */
    public ApiService getProxy(Class<ApiService> tClass) {
        ApiService apiService = mRetrofit.create(tClass);
        mProxyHandler.setObject(apiService);
        return (ApiService) Proxy.newProxyInstance(tClass.getClassLoader(),
                new Class[]{tClass}, mProxyHandler);
    }

    /**
     * Intercepts every service method and holds the real service; its synchronized methods and the
     * lock in invoke all use the handler instance as monitor.
     */
    private class ProxyHandler implements InvocationHandler {

        private static final int PARAM_COMMON = 0; // 000000
        private static final int PARAM_ENCRYPT = 1; // 000001
        private static final int PARAM_LOGIN = 1 << 4; // 010000
        private static final int PARAM_LOGIN_AND_ENCRYPT = PARAM_ENCRYPT | PARAM_LOGIN; // 010001

        private static final int UN_ENCRYPT = 0; // 000000
        private static final int ENCRYPT = 1; // 000001
        private static final int WITHOUT_LOGIN = 0; // 000000
        private static final int LOGIN = 1 << 4; // 010000

        private ApiService mApiService;

        public void setObject(ApiService apiService) {
            mApiService = apiService;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Observable observable;

            // While a refresh runs, assembly first takes the handler monitor, which retryRequest
            // and refreshToken also hold, and then Param.class; the request itself only starts
            // when the returned Observable is subscribed.
            if (mIsUpdatingToken) {
                LogUtils.i("101，在更新access_token的过程中有新方法invoke，触发方法锁");
                synchronized (this) {
                    synchronized (Param.class) {
                        observable = deriveObservable(method, args);
                    }
                }
            } else {
                observable = deriveObservable(method, args);
            }

            return observable;
        }

        /**
         * Nothing runs until subscription, and every retry resubscribes, so the flatMap body runs
         * again and rebuilds the request from args.
         */
        private Observable deriveObservable(final Method method, final Object[] args) {
            return Observable.just("").flatMap(new Function<Object,
                    ObservableSource<? extends BaseResponse>>() {
                @Override
                public ObservableSource<? extends BaseResponse> apply(Object o) throws Exception {
                    try {
                        // mIsNeedUpdateToken stays true after a refresh succeeds; the first
                        // attempt that finds no refresh running clears it, and every attempt in
                        // this branch copies the current token into args before sending.
                        if (mIsNeedUpdateToken) {
                            if (mIsUpdatingToken) {
                                LogUtils.i("201，在更新access_token的过程中有新方法进入方法队列，等待access_token刷新完毕");
                                // Blocks the subscribing thread until refreshToken's doOnNext or
                                // doOnError clears the flag.
                                do {
                                    SystemClock.sleep(250);
                                } while (mIsUpdatingToken);
                            } else {
                                LogUtils.i("202，使用新的access_token重新发起第一个返回103的请求");
                                mIsNeedUpdateToken = false;
                            }

                            updateMethodToken(method, args);
                        }

                        // Token updates write into args so they persist across retries, while
                        // encryption works on a clone, so args keeps the plain value and each
                        // attempt encrypts it afresh.
                        Object[] sendArgs = args == null ? null : args.clone();
                        encryptDataIfNeeded(method, sendArgs);
                        return (Observable) method.invoke(mApiService, sendArgs);
                    } catch (Exception e) {
                        // Any exception here, including one from the reflective call, reaches
                        // retryWhen as a plain RuntimeException and so takes the unknown-error
                        // branch, not the ApiException one.
                        throw new RuntimeException(e);
                    }
                }
            }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                    return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Throwable throwable) throws Exception {
                            // HttpException and IllegalArgumentException are never retried, nor
                            // are ApiException codes other than 103 and 104; 102 and 105 also
                            // reset both token flags first.
                            if (!(throwable instanceof HttpException)) {
                                if (throwable instanceof ApiException) {
                                    ApiException apiException = (ApiException) throwable;
                                    LogUtils.e("203，ApiServiceProxy, retryWhen, code = " + apiException.getCode());
                                    // A running refresh means wait, then retry; a refresh that
                                    // succeeded within the last 10 s means retry with the stored
                                    // token; otherwise the first 103 sets mIsNeedUpdateToken and
                                    // starts the refresh, and a later 103 while that flag is still
                                    // set falls through to the error.
                                    if (apiException.getCode() == 103) {
                                        if (mIsUpdatingToken) {
                                            while (mIsUpdatingToken) {
                                                SystemClock.sleep(250);
                                            }

                                            LogUtils.i("204，使用新的access_token重新发起在刷新access_token过程中发起的请求");
                                            return retryRequest(method, args);
                                        }

                                        if (System.currentTimeMillis() -
                                                mLastTimeRefreshTokenSuccess <= REFRESH_TOKEN_SLOP) {
                                            LogUtils.i("205，使用新的access_token重新发起在刷新access_token过程中发起的请求");
                                            return retryRequest(method, args);
                                        }

                                        if (!mIsNeedUpdateToken) {
                                            mIsNeedUpdateToken = true;
                                            LogUtils.w("206，access_token已过期，正在刷新");
                                            // The refresh Observable's emission after success is
                                            // itself the resubscribe signal, so the original call
                                            // goes out again and picks up the new token.
                                            return refreshToken(method, args);
                                        }
                                    } else if (apiException.getCode() == 104) {
                                        if (mIsUpdatingToken || System.currentTimeMillis() -
                                                mLastTimeRefreshToken <= REFRESH_TOKEN_DELAY) {
                                            while (mIsUpdatingToken) {
                                                SystemClock.sleep(250);
                                            }

                                            LogUtils.i("207，使用新的access_token重新发起在刷新access_token过程中发起的请求");
                                            return retryRequest(method, args);
                                        }

                                        if (System.currentTimeMillis() -
                                                mLastTimeRefreshTokenSuccess <= REFRESH_TOKEN_SLOP) {
                                            LogUtils.i("208，使用新的access_token重新发起在刷新access_token过程中发起的请求");
                                            return retryRequest(method, args);
                                        }
                                    } else if (apiException.getCode() == 102 ||
                                            apiException.getCode() == 105) {
                                        LogUtils.i("209，refresh_token已经失效，不再进行token更新的相关操作");
                                        mIsNeedUpdateToken = false;
                                        mIsUpdatingToken = false;
                                    }
                                } else if (!(throwable instanceof IllegalArgumentException)) {
                                    // Example: with a window opened at 0 s, further errors before
                                    // 5 s raise the count to 2, 3 and so on, each retried up to
                                    // 10, and the 11th fails; an error more than 5 s after the
                                    // window start opens a new window with count 1.
                                    if (System.currentTimeMillis() - mLastTimeUnknownError >
                                            UNKNOWN_ERROR_SLOP) {
                                        mLastTimeUnknownError = System.currentTimeMillis();
                                        mUnknownErrorCount = 1;
                                        LogUtils.i("212，首次出现未知网络错误，重发请求");
                                        return retryRequest(method, args);
                                    } else {
                                        mUnknownErrorCount++;
                                        if (mUnknownErrorCount <= MAX_UNKNOWN_ERROR_COUNT) {
                                            LogUtils.i("210，短时间内重复出现未知网络错误，重发请求");
                                            return retryRequest(method, args);
                                        } else {
                                            LogUtils.i("211，短时间内出现过多未知网络错误，抛出异常");
                                        }
                                    }
                                }
                            }

                            LogUtils.i("299，抛出错误：" + throwable.getMessage());
                            return Observable.error(throwable);
                        }
                    });
                }
            });
        }

        /**
         * Copies the current token into the stored args and returns a one-item Observable whose
         * emission makes retryWhen resubscribe; the actual send happens on that resubscription.
         */
        private synchronized Observable<? extends BaseResponse> retryRequest(Method method, Object[] args) {
            try {
                updateMethodToken(method, args);
                return (Observable) Observable.just("");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Serialized with retryRequest on the handler monitor; if a refresh is running or was
         * started within REFRESH_TOKEN_DELAY, it waits for it and retries instead of sending
         * another refresh.
         */
        private synchronized Observable<? extends BaseResponse> refreshToken(
                final Method method, final Object[] args) {
            if (mIsUpdatingToken || System.currentTimeMillis() - mLastTimeRefreshToken <=
                    REFRESH_TOKEN_DELAY) {
                while (mIsUpdatingToken) {
                    SystemClock.sleep(250);
                }

                return retryRequest(method, args);
            }

            // The flag and timestamp are set in doOnSubscribe, so they take effect when retryWhen
            // subscribes to this Observable, not when the method returns.
            return getRefreshToken()
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            mIsUpdatingToken = true;
                            mLastTimeRefreshToken = System.currentTimeMillis();
                            LogUtils.i("301，正在使用refresh_token刷新access_token");
                        }
                    })
                    .doOnNext(new Consumer<SingleResultResponse<LoginRsp>>() {
                        @Override
                        public void accept(SingleResultResponse<LoginRsp> loginRspSingleResultResponse) throws Exception {
                            // New tokens are stored before the flag is cleared, so calls released
                            // from the polling loops read the new values in updateMethodToken.
                            CommonTools.storeToken(loginRspSingleResultResponse);
                            mIsUpdatingToken = false;
                            mLastTimeRefreshTokenSuccess = System.currentTimeMillis();
                            LogUtils.i("401，使用refresh_token刷新access_token成功");
                        }
                    })
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                            return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                @Override
                                public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                    // 102 and 105 end the refresh here. Any other error requests a
                                    // new refresh immediately, with no count or delay, as the
                                    // signal to resubscribe; if that request fails too, its error
                                    // ends the refresh.
                                    if (throwable instanceof ApiException) {
                                        ApiException apiException = (ApiException) throwable;
                                        if (apiException.getCode() == 102 ||
                                                apiException.getCode() == 105) {
                                            mIsNeedUpdateToken = false;
                                            mIsUpdatingToken = false;
                                            LogUtils.i("501，refresh_token已经失效，不再进行token更新的相关操作");
                                            return Observable.error(throwable);
                                        }
                                    }

                                    LogUtils.i("502，使用refresh_token刷新access_token失败，重新刷新");
                                    return getRefreshToken();
                                }
                            });
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A refresh that ends in an error, such as a network failure, is no
                            // longer running, so the calls waiting on it go on.
                            mIsUpdatingToken = false;
                        }
                    });
        }

        /**
         * Decrypts the stored refresh token and salt through CommonTools, each with a second
         * stored value passed alongside, and sends the request on the real service rather than the
         * proxy, so it bypasses this token rewriting and retry policy.
         */
        private Observable<SingleResultResponse<LoginRsp>> getRefreshToken() {
            String refresh_token = CommonTools.decryptToken(Global.getContext(),
                    Global.getRefreshToken(), Global.getRefreshTokenForOldDevice());
            String refresh_salt = CommonTools.decryptToken(Global.getContext(),
                    Global.getRefreshSalt(), Global.getRefreshSaltForOldDevice());

            HashMap<String, String> params = new HashMap<>();
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("client_secret", "YOUR_CLIENT_SECRET");
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", refresh_token);
            params.put("refresh_salt", refresh_salt);

            return mApiService.refreshToken(ParamWithEncrypt.deriveEncryptParam(params));
        }

        /**
         * Result of parsing one request argument: the business parameters with common and signing
         * keys removed, and PARAM_COMMON or PARAM_LOGIN depending on whether an access_token was
         * present.
         */
        private class ExtraParams {
            Map<String, String> params;
            int type;
        }

        private void updateMethodToken(Method method, Object[] args) {
            if (args == null || args.length == 0) {
                return;
            }
            if (method.getName().equals("refreshToken") || method.getName().equals("uploadAvatar")) {
                return; // 这两个接口不更新token.
            }

            Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();

            // type1 counts @Field parameters, one PARAM_ENCRYPT each; a parameter's first
            // FieldMap, Field or Url annotation decides, and @FieldMap adds nothing, so a method
            // with only @FieldMap or none of these scores 0.
            int type1 = 0;
            for (Annotation[] parameterAnnotations : parameterAnnotationsArray) {
                for (Annotation parameterAnnotation : parameterAnnotations) {
                    if (parameterAnnotation instanceof FieldMap) {
                        type1 += PARAM_COMMON;
                        break;
                    } else if (parameterAnnotation instanceof Field) {
                        type1 += PARAM_ENCRYPT;
                        break;
                    } else if (parameterAnnotation instanceof Url) {
                        return;
                    }
                }
            }

            ExtraParams extraParams = null;
            int len = args.length;

            int i;
            // i is kept after the loop so the switch writes back to the argument it parsed; if
            // nothing matched, type1 is still 0 or 1, no case matches, and args[len] is never
            // touched.
            for (i = 0; i < len; i++) {
                Object arg = args[i];
                if (type1 == PARAM_COMMON && arg instanceof Map) { // FieldMap
                    //noinspection unchecked
                    extraParams = pickUpExtraParams((Map<String, String>) arg);
                    break;
                } else if (type1 == PARAM_ENCRYPT && arg instanceof String) { // Field
                    extraParams = pickUpExtraParams((String) arg);
                    break;
                }
            }

            Map<String, String> params = null;
            if (extraParams != null) {
                type1 += extraParams.type;
                params = extraParams.params;
            }

            // A @FieldMap map with an access_token gives 0 + 16, PARAM_LOGIN, a plain login map;
            // one @Field string with an access_token gives 1 + 16, PARAM_LOGIN_AND_ENCRYPT;
            // without an access_token the type stays 0 or 1 and the argument is kept.
            switch (type1) {
                case PARAM_LOGIN:
                    args[i] = ParamWithEncrypt.deriveParamWithLoginStatus(
                            Global.getContext(), params);
                    break;
                case PARAM_LOGIN_AND_ENCRYPT:
                    args[i] = ParamWithEncrypt.deriveEncryptParamWithLoginStatus(
                            Global.getContext(), params);
                    break;
            }
        }

        /**
         * Parses a query-style string, so a=1&access_token=x&sign=y yields {a=1} with type
         * PARAM_LOGIN; a segment without '=' maps its name to an empty value.
         */
        private ExtraParams pickUpExtraParams(String data) {
            ExtraParams extraParams = new ExtraParams();

            extraParams.type = PARAM_COMMON;
            Map<String, String> params = new HashMap<>();

            String[] segments = data.split("&");
            String value;
            for (String segment : segments) {
                value = "";
                String[] paramValue = segment.split("=");
                String param = paramValue[0];
                if (paramValue.length > 1) {
                    value = paramValue[1];
                }

                switch (param) {
                    case "client_salt":
                    case "sys":
                    case "ver":
                    case "access_salt":
                    case "sign":
                        break;
                    case "access_token":
                        extraParams.type = PARAM_LOGIN;
                        break;
                    default:
                        params.put(param, value);
                        break;
                }
            }

            extraParams.params = params;
            return extraParams;
        }

        /**
         * Same result for a map argument, but the common and signing keys are removed from the
         * caller's map itself; an empty access_token does not count as login.
         */
        private ExtraParams pickUpExtraParams(Map<String, String> params) {
            ExtraParams extraParams = new ExtraParams();

            extraParams.type = PARAM_COMMON;

            String accessToken = params.get("access_token");
            if (accessToken != null && accessToken.length() > 0) {
                extraParams.type = PARAM_LOGIN;
            }

            params.remove("client_salt");
            params.remove("sys");
            params.remove("ver");
            params.remove("access_token");
            params.remove("access_salt");
            params.remove("sign");

            extraParams.params = params;

            return extraParams;
        }

        private void encryptDataIfNeeded(Method method, Object[] args) {
            if (args == null || args.length == 0) {
                return;
            }

            Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();

            for (Annotation[] parameterAnnotations : parameterAnnotationsArray) {
                for (Annotation parameterAnnotation : parameterAnnotations) {
                    if (parameterAnnotation instanceof FieldMap) {
                        return;
                    } else if (!(parameterAnnotation instanceof Field) &&
                            parameterAnnotation instanceof Url) {
                        return;
                    }
                }
            }

            int len = args.length;
            for (int i =0; i < len; i++) {
                Object arg = args[i];
                if (arg instanceof String) {
                    args[i] = ParamWithEncrypt.deriveEncryptString((String) arg);
                    return;
                }
            }
        }
    }

    /**
     * Milliseconds: 5 s blocks a repeat refresh and bounds the unknown-error window, 10 s lets a
     * 103 or 104 reuse a fresh token, and up to 10 unknown errors per window are retried.
     */
    private static final long REFRESH_TOKEN_DELAY = 5000L;
    private static final long REFRESH_TOKEN_SLOP = 10000L;
    private static final long UNKNOWN_ERROR_SLOP = 5000L;
    private static final int MAX_UNKNOWN_ERROR_COUNT = 10;
}
