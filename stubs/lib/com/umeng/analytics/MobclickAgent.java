// Stand-in for Umeng analytics (MobclickAgent), written for this project, with only the members the project calls.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics service: nothing is recorded or sent, every call is a no-op.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void setAutoLocation(boolean auto) {
    }

    public static void setSessionContinueMillis(int millis) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
