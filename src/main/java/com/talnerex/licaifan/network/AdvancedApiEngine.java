/*
 * Builds one shared ApiService on first use. It creates a Retrofit instance on Api.BASE_URL with
 * NetworkConverterFactory, an RxJava2 call adapter and the OkHttp client below, then wraps the
 * generated service with ApiServiceProxy; callers reach it through getInstance().getApiService().
 */
package com.talnerex.licaifan.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.talnerex.licaifan.network.converter.NetworkConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class AdvancedApiEngine {
    /**
     * volatile makes sure a thread that sees a non-null sInstance also sees a fully built engine,
     * which the unlocked first check relies on.
     */
    private static volatile AdvancedApiEngine sInstance = null;

    public static AdvancedApiEngine getInstance() {
        if (sInstance == null) {

            synchronized (AdvancedApiEngine.class) {

                // Checked again under the lock, so two threads that both pass the first check
                // still build only one engine.
                if (sInstance == null) {
                    sInstance = new AdvancedApiEngine();
                }
            }
        }

        return sInstance;
    }

    /**
     * In seconds, used for both the connect timeout and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 5;

    private ApiService mApiService;

    private AdvancedApiEngine() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(NetworkConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient())
                .build();

        // Through the proxy: token refresh and encryption of the "data" field.
        mApiService = new ApiServiceProxy(retrofit).getProxy(ApiService.class);
    }

    public ApiService getApiService() {
        return mApiService;
    }

    private OkHttpClient okHttpClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient()
                .newBuilder();

        // Added as a network interceptor, so Stetho records each request as it goes over the
        // network.
        httpClientBuilder.addNetworkInterceptor(new StethoInterceptor());

        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        return httpClientBuilder.build();
    }


}
