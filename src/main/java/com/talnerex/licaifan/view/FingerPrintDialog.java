/*
 * Shows a fingerprint prompt in an AlertDialog with a title, subtitle, status icon and message,
 * and runs a FingerprintManagerCompat authentication while it is open. The setters store their
 * text and, once the dialog exists, also write it straight into the inflated views. show()
 * inflates the layout and builds the dialog on its first call, then shows it and starts
 * authentication on every call. The nested callback turns sensor results into success, error or
 * help messages on this dialog through a weak reference. Button wrappers and onDestroy cancel the
 * running authentication through the shared CancellationSignal.
 */
package com.talnerex.licaifan.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.InitView;

import java.lang.ref.WeakReference;

public class FingerPrintDialog {

    private Context mContext;
    private AlertDialog.Builder mBuilder;

    /**
     * Each setter writes the m* value and its mDefault* copy together; show() reads the m* values
     * and restore() re-applies the mDefault* ones.
     */
    private String mTitle, mDefaultTitle, mSubtitle, mDefaultSubtitle, mMessage, mDefaultMessage,
        mPositiveButtonText, mNegativeButtonText;
    private DialogInterface.OnClickListener mPositiveButtonOnClickListener, mNegativeButtonOnClickListener;

    /**
     * Resolved once in initDialog and reused for every message change.
     */
    @ColorInt private int mMessageColor, mSuccessMessageColor, mErrorMessageColor;

    /**
     * Null until the first show() inflates the layout. mDialog is only created after they are
     * assigned, so the setters' mDialog != null checks also guarantee these views exist.
     */
    private TextView mTvTitle, mTvSubtitle, mTvMessage;
    private ImageView mIvIcon;

    private AlertDialog mDialog;

    private FingerprintManagerCompat mFingerprintManager;
    /**
     * Tied to one authenticate call; cancelAuthentication nulls it so the next startAuthentication
     * gets a fresh signal.
     */
    private CancellationSignal mCancellationSignal;
    private AuthenticationCallback mAuthenticationCallback;

    private View mDialogView;

    public FingerPrintDialog(@NonNull Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        // The dialog itself is created in show(), so anything that goes into this builder, such as
        // the buttons, must be set before the first show().
        mBuilder = new AlertDialog.Builder(mContext,R.style.AppTheme_Dialog_Light);
        // Context.getColor exists only from API 23; older releases go through Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMessageColor = mContext.getColor(R.color.hint_text);
            mSuccessMessageColor = mContext.getColor(R.color.accent);
            mErrorMessageColor = mContext.getColor(R.color.red_error);
        }else {
            mMessageColor = mContext.getResources().getColor(R.color.hint_text);
            mSuccessMessageColor = mContext.getResources().getColor(R.color.accent);
            mErrorMessageColor = mContext.getResources().getColor(R.color.red_error);
        }
    }

    public FingerPrintDialog setTitle(String title) {
        // Before show() there are no views yet, so the text is only stored and show() applies it
        // later.
        if (mDialog != null) {
            mTvTitle.setText(title);
        }
        mTitle = title;
        mDefaultTitle = title;
        return this;
    }

    public FingerPrintDialog setSubtitle(String subtitle) {
        if (mDialog != null) {
            mTvSubtitle.setText(subtitle);
        }
        mSubtitle = subtitle;
        mDefaultSubtitle = subtitle;
        return this;
    }

    public void setShakingMessage(String message) {
        setMessage(message, true);
    }

    public FingerPrintDialog setMessage(String message) {
        return setMessage(message ,false);
    }

    /**
     * Resets colour and icon to the neutral fingerprint state, which undoes an earlier success or
     * error look.
     */
    private FingerPrintDialog setMessage(String message, boolean shaking) {
        if (mDialog != null) {
            mTvMessage.setText(message);
            mTvMessage.setTextColor(mMessageColor);
            mIvIcon.setImageResource(R.drawable.svg_finger_print);

            if (shaking) {
                shakeTextView(mTvMessage);
            }
        }
        mMessage = message;
        mDefaultMessage = message;
        return this;
    }

    /**
     * Changes only the views, not mMessage or mDefaultMessage, so restore() goes back to the last
     * neutral message. Before show() the call has no effect.
     */
    public void setSuccessMessage(String message) {
        if (mDialog != null) {
            mTvMessage.setText(message);
            mTvMessage.setTextColor(mSuccessMessageColor);
            mIvIcon.setImageResource(R.drawable.svg_check_circle);
        }
    }

    /**
     * Like setSuccessMessage, this leaves the stored message alone and does nothing before show().
     */
    public void setErrorMessage(String message) {
        if (mDialog != null) {
            mTvMessage.setText(message);
            mTvMessage.setTextColor(mErrorMessageColor);
            mIvIcon.setImageResource(R.drawable.svg_alert_circle);

            shakeTextView(mTvMessage);
        }
    }

    /**
     * Read only while show() builds the dialog for the first time, so a change after that first
     * show() is not applied.
     */
    public FingerPrintDialog setPositiveButton(String text, final DialogInterface.OnClickListener onClickListener) {
        mPositiveButtonText = text;
        mPositiveButtonOnClickListener = onClickListener;
        return this;
    }

    public FingerPrintDialog setNegativeButton(String text, final DialogInterface.OnClickListener onClickListener) {
        mNegativeButtonText = text;
        mNegativeButtonOnClickListener = onClickListener;
        return this;
    }

    public FingerPrintDialog setAuthenticationCallback(AuthenticationCallback callback) {
        mAuthenticationCallback = callback;
        return this;
    }

    @SuppressLint("InflateParams")
    public void show() {

        // Inflated once and kept, so later show() calls reuse the same views.
        if (mDialogView == null) {
            mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_finger_print, null, false);
            mTvTitle = (TextView) mDialogView.findViewById(R.id.tv_title);
            mTvSubtitle = (TextView) mDialogView.findViewById(R.id.tv_subtitle);
            mIvIcon = (ImageView) mDialogView.findViewById(R.id.iv_icon);
            mTvMessage = (TextView) mDialogView.findViewById(R.id.tv_message);
        }

        // The text, button and cancelable setup below runs once. After that the setters update the
        // views directly.
        if (mDialog == null) {
            // With setCancelable(false), back and outside touches do not close the dialog, so the
            // buttons are the exit path that also stops scanning.
            mBuilder.setView(mDialogView).setCancelable(false);

            // A null or empty value keeps the text that the layout already provides.
            if (mTitle != null && mTitle.length() > 0) {
                mTvTitle.setText(mTitle);
            }
            if (mSubtitle != null && mSubtitle.length() > 0) {
                mTvSubtitle.setText(mSubtitle);
            }
            if (mMessage != null && mMessage.length() > 0) {
                mTvMessage.setText(mMessage);
            }
            if (mPositiveButtonText != null && mPositiveButtonText.length() > 0) {
                // The caller's listener runs first, then authentication is cancelled so the sensor
                // stops listening once the button is pressed.
                mBuilder.setPositiveButton(mPositiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveButtonOnClickListener != null) {
                            mPositiveButtonOnClickListener.onClick(dialog, which);
                        }
                        cancelAuthentication();
                    }
                });
            }
            if (mNegativeButtonText != null && mNegativeButtonText.length() > 0) {
                mBuilder.setNegativeButton(mNegativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeButtonOnClickListener != null) {
                            mNegativeButtonOnClickListener.onClick(dialog,which);
                        }
                        cancelAuthentication();
                    }
                });
            }
            mDialog = mBuilder.create();
        }

        mDialog.show();
        InitView.instance().initDialog(mDialog);
        // Runs on every show(), not only the first, so a dialog shown again after a button press
        // starts a new authentication.
        startAuthentication();

    }

    /**
     * Puts back the last values given to setTitle, setSubtitle and setMessage, clearing any
     * success or error state on the views.
     */
    public void restore() {
        setTitle(mDefaultTitle);
        setSubtitle(mDefaultSubtitle);
        setMessage(mDefaultMessage);
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    /**
     * 15 px to the right and back, run three times (the first run plus 2 repeats) at 150 ms each.
     * Each run ends back at 0.
     */
    private void shakeTextView(TextView tv) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv, "translationX", 0, 15, 0);
        animator.setDuration(150);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(2);
        animator.start();
    }

    private void cancelAuthentication() {
        // A cancelled signal stays cancelled, so it is dropped here rather than reused.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    private void startAuthentication() {
        if (mFingerprintManager == null) {
            // Created lazily and kept for the life of this object.
            mFingerprintManager = FingerprintManagerCompat.from(Global.getContext());
        }
        if (mCancellationSignal == null) {
            mCancellationSignal = new CancellationSignal();
        }
        if (mAuthenticationCallback == null) {
            // The default callback reports into this dialog. A callback passed to
            // setAuthenticationCallback replaces it; one built with the no-argument constructor
            // has no dialog reference, so it makes no UI changes.
            mAuthenticationCallback = new AuthenticationCallback(this);
        }
        // No crypto object and flags 0; results arrive on mAuthenticationCallback until the signal
        // is cancelled.
        mFingerprintManager.authenticate(null, 0, mCancellationSignal, mAuthenticationCallback, null);
    }

    /**
     * Dismisses the dialog, cancels any live authentication and drops the context, manager and
     * callback references.
     */
    public void onDestroy () {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mContext = null;
        if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
        mCancellationSignal = null;
        mAuthenticationCallback  = null;
        mFingerprintManager = null;
    }

    /**
     * Holds the dialog weakly, so a pending sensor callback does not keep the dialog alive.
     */
    public static class  AuthenticationCallback extends  FingerprintManagerCompat.AuthenticationCallback {

        WeakReference<FingerPrintDialog> mWeakReference;


        protected AuthenticationCallback() {

        }

        protected AuthenticationCallback(FingerPrintDialog dialog) {
            mWeakReference = new WeakReference<>(dialog);
        }
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // Skipped when there is no dialog reference or the dialog has been collected; every
            // callback below uses the same check.
            if (mWeakReference != null && mWeakReference.get() != null) {
                // A fixed prefix followed by the system's error text, shown in the error colour
                // with a shake.
                mWeakReference.get().setErrorMessage("指纹验证失败，" + errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            if (mWeakReference != null && mWeakReference.get() != null) {
                // Help text keeps the neutral colour and icon but shakes to draw attention.
                mWeakReference.get().setShakingMessage(helpString.toString());
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            if (mWeakReference != null && mWeakReference.get() != null) {
                // Fixed success text in the success colour with the check icon.
                mWeakReference.get().setSuccessMessage("指纹验证成功");
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            if (mWeakReference != null && mWeakReference.get() != null) {
                // Called when a finger was read but not matched; shows fixed retry text as an
                // error.
                mWeakReference.get().setErrorMessage("无法识别，请重试");
            }
        }
    }
}
