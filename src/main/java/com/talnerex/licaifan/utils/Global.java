/*
 * Static holder for an app-wide Context, plus pass-through getters that read login state, tokens,
 * salts, mobile number and expiry values from SPS. The context is held softly, so getContext can
 * return null once memory pressure clears it. It throws a NullPointerException if setContext was
 * never called.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;

import java.lang.ref.SoftReference;

public class Global {
    //全局context,勿要内存泄漏
    private static SoftReference<Context> sContextSoftReference;

    /**
     * Each call replaces the reference, so the last context set wins.
     */
    public static void setContext(Context context){
        sContextSoftReference = new SoftReference<>(context);
    }

    public static Context getContext(){
        return sContextSoftReference.get();
    }

    /**
     * Each getter below reads through SPS on every call rather than caching, so values always
     * reflect the latest stored state.
     */
    public static boolean getIsLogIn() {
        return SPS.getIsLogIn();
    }

    public static String getRSAPublicKey() {
        return SPS.getRSAPublicKey();
    }

    public static String getAccessToken() {
        return SPS.getAccessToken();
    }

    public static String getAccessSalt() {
        return SPS.getAccessSalt();
    }

    public static String getRefreshToken() {
        return SPS.getRefreshToken();
    }

    public static String getRefreshSalt() {
        return SPS.getRefreshSalt();
    }

    public static String getAccessTokenForOldDevice() {
        return SPS.getAccessTokenForOldDevice();
    }

    public static String getAccessSaltForOldDevice() {
        return SPS.getAccessSaltForOldDevice();
    }

    public static String getRefreshTokenForOldDevice() {
        return SPS.getRefreshTokenForOldDevice();
    }

    public static String getRefreshSaltForOldDevice() {
        return SPS.getRefreshSaltForOldDevice();
    }

    public static String getMobile() {
        return SPS.getMobile();
    }

    public static long getExpiresIn() {
        return SPS.getExpiresIn();
    }

    public static long getSaveTime() {
        return SPS.getSaveTime();
    }

}
