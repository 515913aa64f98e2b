/*
 * Shows short toasts through a single static Toast built from Global.getContext(). s and
 * showShortToastImmediately reuse that toast and swap its text, so new text replaces what is on
 * screen. showShortToast builds a new toast each time, which queues behind the previous one, and
 * stores it so cancel and later s calls act on the newest toast.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Read once when the class loads, so Global must already hold its context before any
     * ToastUtils method is first used.
     */
    private static Context context = Global.getContext();

    private static Toast t = null;

    // 立即显示，覆盖原来的Toast
    public static void s(String text) {
        if (t == null) {
            t = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            t.setText(text);
        }
        t.show();
    }

    public static void s(int id) {
        if (t == null) {
            t = Toast.makeText(context, id, Toast.LENGTH_SHORT);
        } else {
            t.setText(id);
        }
        t.show();
    }

    // 立即显示，覆盖原来的Toast
    public static void showShortToastImmediately(String text) {
        s(text);
    }

    public static void showShortToastImmediately(int id) {
        s(id);
    }

    // 等上一个Toast显示完毕后才显示
    public static void showShortToast(String text) {
        t = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        t.show();
    }

    public static void showShortToast(int id) {
        t = Toast.makeText(context, id, Toast.LENGTH_SHORT);
        t.show();
    }

    public static void cancel() {
        if (t != null) {
            t.cancel();
        }
    }
}
