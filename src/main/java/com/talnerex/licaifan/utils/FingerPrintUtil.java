/*
 * Lazily created singleton that reports whether fingerprint login can be offered, and shows a
 * dialog sending the user to the system security settings when it cannot. Both checks create the
 * FingerprintManagerCompat on first use from Global.getContext(), so Global.setContext must have
 * been called first. The checks build on each other: isSystemEnableFingerPrint first calls
 * isDeviceSupportedFingerPrint. It then also requires enrolled fingerprints and a secure lock
 * screen.
 */
package com.talnerex.licaifan.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;

import com.talnerex.licaifan.R;

public class FingerPrintUtil {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FingerPrintUtil sInstance = null;

    public static FingerPrintUtil getInstance() {
        if (sInstance == null) {
            synchronized (FingerPrintUtil.class) {
                if (sInstance == null) {
                    sInstance = new FingerPrintUtil();
                }
            }
        }
        return sInstance;
    }

    private FingerPrintUtil() {
    }

    private FingerprintManagerCompat mFingerprintManager;

    /**
     * Reports only whether a sensor exists; a device with hardware but no enrolled finger still
     * returns true here.
     */
    public boolean isDeviceSupportedFingerPrint() {
        if (mFingerprintManager == null) {
            mFingerprintManager = FingerprintManagerCompat.from(Global.getContext());
        }
        return mFingerprintManager.isHardwareDetected();
    }

    public boolean isSystemEnableFingerPrint() {
        if (isDeviceSupportedFingerPrint()) {
            if (mFingerprintManager == null) {
                mFingerprintManager = FingerprintManagerCompat.from(Global.getContext());
            }
            // Only reached when hardware was detected, so a false result means the user has not
            // enrolled a fingerprint yet.
            if (mFingerprintManager.hasEnrolledFingerprints()) {
                KeyguardManager keyguardManager;
                keyguardManager = (KeyguardManager) Global.getContext().getSystemService(Context.KEYGUARD_SERVICE);
                // The result is true only when hardware, an enrolled fingerprint and a secure
                // keyguard are all present; below JELLY_BEAN this branch always yields false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                        keyguardManager.isKeyguardSecure()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showEnableFingerPrintDialog(final Context context) {
        // Not cancelable, so back and outside taps are ignored and only the two buttons close it.
        new AlertDialog.Builder(context,R.style.AppTheme_Dialog_Light)
                .setTitle("开启指纹识别功能")
                .setMessage("您的设备支持指纹识别功能，但由于系统安全原因，需要您去系统设置里手动开启，请在『系统设置 - 安全』下寻找指纹相关设置并开启。")
                .setNegativeButton("取消", null)
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the generic security settings screen using the caller's context,
                        // since the fingerprint page has no direct action here.
                        Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                        context.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }

}
