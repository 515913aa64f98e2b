package com.talnerex.licaifan.utils;

import android.content.Context;

/**
 * Server clock and screen helpers.
 */
public class Saber {

    /**
     * The client's estimate of the server's unix time in seconds: local time minus the offset
     * ApiCallback stores from the last answer's server_time. Sent as client_salt.
     */
    public static String calcServerTime() {
        long delTime = SPS.getDelTime();
        return String.valueOf((System.currentTimeMillis() - delTime) / 1000);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 屏幕宽度，单位px
     */
    public static int getScreenWidth() {
        return Global.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度，单位px
     */
    public static int getScreenHeight() {
        return Global.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
