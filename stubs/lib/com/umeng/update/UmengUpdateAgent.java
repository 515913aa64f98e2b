// Stand-in for the Umeng update service (com.umeng.update), written for this project, with only the members the project calls.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app-update service is not rebuilt: every check answers "no update" (status 1) to the
 * listener on the main thread, nothing is downloaded and no dialog is shown.
 */
public class UmengUpdateAgent {
    private static final int NO_UPDATE = 1;
    private static UmengUpdateListener updateListener;

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    public static void update(Context context) {
        answer();
    }

    public static void forceUpdate(Context context) {
        answer();
    }

    /** There is never an update to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    private static void answer() {
        final UmengUpdateListener listener = updateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(NO_UPDATE, new UpdateResponse());
                }
            });
        }
    }
}
