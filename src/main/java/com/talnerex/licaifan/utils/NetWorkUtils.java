/*
 * Both checks read the active network from ConnectivityManager, and a missing service or no active
 * network counts as not connected.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetWorkUtils {

    /**
     * 是否有可用网络（任意类型），使用全局 context
     */
    public static boolean isNetworkAvailable() {
        // Uses Global.getContext(), so the caller needs no context of its own.
        NetworkInfo info = getActiveNetworkInfo(Global.getContext());
        return info != null && info.isConnected();
    }

    /**
     * 当前是否通过 Wi-Fi 联网
     */
    public static boolean isWifiEnable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Requires a connected network of Wi-Fi type, so a Wi-Fi link that is still connecting
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
