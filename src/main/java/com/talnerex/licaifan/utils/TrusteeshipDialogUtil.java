package com.talnerex.licaifan.utils;

import android.content.Context;

import com.talnerex.licaifan.view.DialogTrusteeship;

import java.lang.ref.WeakReference;

public class TrusteeshipDialogUtil {

    private static WeakReference<Context> mContextWeakReference;

    private static volatile DialogTrusteeship sDialogInstance = null;

    // Constructor
    private TrusteeshipDialogUtil() {}

    /**
     * Returns a cached dialog, dropping it when a different context is passed. Double-checked
     * locking on the volatile field builds at most one per context.
     */
    public static DialogTrusteeship getDialogInstance(Context context) {
        if (mContextWeakReference == null) {
            mContextWeakReference = new WeakReference<>(context);
        }
        if (context != mContextWeakReference.get()) {
            sDialogInstance = null;
            mContextWeakReference = new WeakReference<>(context);
        }

        DialogTrusteeship localDialog = sDialogInstance;
        if (localDialog == null) {
            synchronized (TrusteeshipDialogUtil.class) {
                localDialog = sDialogInstance;
                if (localDialog == null) {
                    localDialog = new DialogTrusteeship(mContextWeakReference.get());
                    sDialogInstance = localDialog;
                }

            }
        }
        return localDialog;
    }

    public void setOnCancelListener() {
    }
}
