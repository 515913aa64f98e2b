/*
 * Holds mutable process-wide state as public static fields that any class can read and write
 * without an instance. This covers login and network flags, foreground and background timing,
 * cached list positions and views, the chosen coupon and transfer type, and the last mobile number
 * and time of verification-code requests. Values last only as long as the process, and nothing
 * here synchronizes access. The getter and setter pairs at the end behave exactly like direct
 * access to the s-prefixed fields.
 */
package com.talnerex.licaifan.constant;

import android.view.View;

public class GlobalValues {
    /**
     * An int starting at -1 rather than a boolean, so a third state exists until something assigns
     * it; isNeedSinaPay follows the same pattern.
     */
    public static int isLogin = -1;
    public static boolean isNetAvailable = true;

    public static int isNeedSinaPay = -1;

    public static boolean isAppRunningForeground = false;

    /**
     * Stays 0 until a background time is recorded.
     */
    public static long appTurnToBackgroundTimeMillis = 0;

    public static boolean isHomePress = false;

    /**
     * An Integer, not an int, so it is null until assigned, and unboxing it before then throws
     * NullPointerException.
     */
    public static Integer login_request_code;


    /**
     * 卡劵部分
     */
    @Deprecated
    public static int cacheCouponPosition;
    /**
     * Static View fields keep the view, and through it its Context, reachable until they are
     * cleared.
     */
    public static View cacheCouponView;
    /**
     * 可转让债权
     */
    public static int cachePosition;
    public static View cacheView;
    /**
     * 转让中
     */
    public static int cacheTransferringPosition;
    public static View cacheTransferringView;

    public static int coupon_type;
    /**
     * 劵id
     */
    public static String coupon_id;

    public static int transferType;

    /**
     * 当前忘记密码请求验证码的手机号
     */
    public static long sLastMobileOfRequestingForgetPasswordVerifyCode;

    /**
     * 忘记密码请求验证码的时间
     */
    public static long sLastTimeOfRequestingForgetPasswordVerifyCode;

    /**
     * 当前注册请求验证码的手机号
     */
    public static long sLastMobileOfRequestingRegisterVerifyCode;

    /**
     * 注册请求验证码的时间
     */
    public static long sLastTimeOfRequestingRegisterVerifyCode;

    /**
     * 当前验证过的手机号
     */
    public static String sLastMobileOfValidateMobile;

    /**
     *  验证过手机号码的时间
     */
    public static long sLastTimeOfValidateMobile;

    /**
     * Request-code mobiles are held as long while sLastMobileOfValidateMobile is a String, so
     * comparing them needs a conversion, and a long drops any leading zero.
     */
    public static long getLastMobileOfRequestingForgetPasswordVerifyCode() {
        return sLastMobileOfRequestingForgetPasswordVerifyCode;
    }

    public static void setLastMobileOfRequestingForgetPasswordVerifyCode(long lastMobileOfRequestingForgetPasswordVerifyCode) {
        GlobalValues.sLastMobileOfRequestingForgetPasswordVerifyCode = lastMobileOfRequestingForgetPasswordVerifyCode;
    }

    public static long getLastTimeOfRequestingForgetPasswordVerifyCode() {
        return sLastTimeOfRequestingForgetPasswordVerifyCode;
    }

    public static void setLastTimeOfRequestingForgetPasswordVerifyCode(long lastTimeOfRequestingForgetPasswordVerifyCode) {
        GlobalValues.sLastTimeOfRequestingForgetPasswordVerifyCode = lastTimeOfRequestingForgetPasswordVerifyCode;
    }

    public static long getLastMobileOfRequestingRegisterVerifyCode() {
        return sLastMobileOfRequestingRegisterVerifyCode;
    }

    public static void setLastMobileOfRequestingRegisterVerifyCode(long lastMobileOfRequestingRegisterVerifyCode) {
        GlobalValues.sLastMobileOfRequestingRegisterVerifyCode = lastMobileOfRequestingRegisterVerifyCode;
    }

    public static long getLastTimeOfRequestingRegisterVerifyCode() {
        return sLastTimeOfRequestingRegisterVerifyCode;
    }

    public static void setLastTimeOfRequestingRegisterVerifyCode(long lastTimeOfRequestingRegisterVerifyCode) {
        GlobalValues.sLastTimeOfRequestingRegisterVerifyCode = lastTimeOfRequestingRegisterVerifyCode;
    }

    public static String getLastMobileOfValidateMobile() {
        return sLastMobileOfValidateMobile;
    }

    public static void setLastMobileOfValidateMobile(String lastMobileOfValidateMobile) {
        GlobalValues.sLastMobileOfValidateMobile = lastMobileOfValidateMobile;
    }

    public static long getLastTimeOfValidateMobile() {
        return sLastTimeOfValidateMobile;
    }

    public static void setLastTimeOfValidateMobile(long lastTimeOfValidateMobile) {
        GlobalValues.sLastTimeOfValidateMobile = lastTimeOfValidateMobile;
    }
}
