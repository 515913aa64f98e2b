/*
 * Static shortcuts over android.util.Log that pass messages through unchanged: the one-argument
 * forms log under Constant.LOG and the two-argument forms under the caller's tag. Verbose and
 * error exist only with the default tag.
 */
package com.talnerex.licaifan.utils;

import android.util.Log;

import com.talnerex.licaifan.constant.Constant;

/**
 * android.util.Log under the app's tag (Constant.LOG) unless a tag is given.
 */
public class LogUtils {

    public static void v(String msg) {
        Log.v(Constant.LOG, msg);
    }

    public static void d(String msg) {
        Log.d(Constant.LOG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(Constant.LOG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(Constant.LOG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(Constant.LOG, msg);
    }
}
