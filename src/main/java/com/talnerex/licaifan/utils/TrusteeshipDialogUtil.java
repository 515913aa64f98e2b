/*
 * Hands out one DialogTrusteeship per Context, holding both the context and the dialog only
 * through weak references so this class keeps neither alive. getDialogInstance drops the cached
 * dialog when called with a different context. It then builds a new dialog under double-checked
 * locking on the class whenever none is cached or the cached one has been collected.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;

import com.talnerex.licaifan.view.DialogTrusteeship;

import java.lang.ref.WeakReference;

public class TrusteeshipDialogUtil {

    private static WeakReference<Context> mContextWeakReference;

    private static volatile WeakReference<DialogTrusteeship> sDialogRef = null;

    // Constructor
    private TrusteeshipDialogUtil() {}

    public static DialogTrusteeship getDialogInstance(Context context) {
        if (mContextWeakReference == null) {
            mContextWeakReference = new WeakReference<>(context);
        }
        // Compared by identity. If the held context was collected, get() returns null, which
        // differs from the non-null argument, so the cache is reset and the dialog rebuilt for the
        // new context.
        if (context != mContextWeakReference.get()) {
            sDialogRef = null;
            mContextWeakReference = new WeakReference<>(context);
        }

        // The volatile reference is read once into a local, then read again inside the lock, so
        // only one thread creates a dialog when several find it missing.
        WeakReference<DialogTrusteeship> ref = sDialogRef;
        DialogTrusteeship localDialog = ref != null ? ref.get() : null;
        if (localDialog == null) {
            synchronized (TrusteeshipDialogUtil.class) {
                ref = sDialogRef;
                localDialog = ref != null ? ref.get() : null;
                if (localDialog == null) {
                    localDialog = new DialogTrusteeship(mContextWeakReference.get());
                    sDialogRef = new WeakReference<>(localDialog);
                }

            }
        }
        return localDialog;
    }

    public void setOnCancelListener() {
    }
}
