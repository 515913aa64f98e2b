/*
 * Runs the first step of resetting a login password. The user enters an 11-character mobile
 * number, requests an SMS or voice code, and submits the code for server validation; after that
 * the mobile and code are handed to the host activity and it advances. A successful SMS request
 * records the mobile and the request time in GlobalValues and starts a background thread that
 * posts the remaining seconds to mHandler once a second. The handler drives the send button's
 * countdown text and stops the thread when time runs out or when the typed mobile no longer
 * matches the recorded one. Editing the mobile field and onStart restart the countdown for a
 * matching number, and onStop halts it.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.ToastUtils;

import java.util.Locale;

public class ForgetLoginPasswordStep1Fragment extends ForgetLoginPasswordBaseFragment {

    private EditText mEtMobile;
    private EditText mEtVCode;
    private Button mBtnGetVCode;
    private View mTvVoiceVerifyCode;
    private Button mBtnNext;

    /**
     * Loop flag for the timer thread; clearing it makes the thread exit after its current
     * one-second sleep rather than immediately.
     */
    private boolean mIsThreadRun=false;
    private Thread mTimerThread;
    /**
     * Bound to the thread that constructs the fragment and receives msg.what as the seconds left,
     * so the button updates happen here rather than in the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //检查是否是同一个手机在重设登录密码
            if (getMobileNumber() == GlobalValues.getLastMobileOfRequestingForgetPasswordVerifyCode()) {
                // Positive seconds keep the button disabled with a countdown label; zero or below
                // re-enables it and ends the thread.
                if (msg.what > 0) {
                    if (mBtnGetVCode.isEnabled()) {
                        turnButtonToDisable();
                    }
                    mBtnGetVCode.setText(String.format(Locale.getDefault(), "%d秒后重新发送", msg.what));
                } else {
                    if (!mBtnGetVCode.isEnabled()) {
                        turnButtonToEnable();
                    }
                    stopCountDownThread();
                }
            } else {
                // A different number was typed, so the recorded cooldown does not apply: the
                // button is freed and the countdown is stopped.
                if (!mBtnGetVCode.isEnabled()) {
                    turnButtonToEnable();
                }
                stopCountDownThread();
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checks on every edit, so retyping the recorded number resumes its remaining
            // countdown.
            startCountDownThreadIfNeeded();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forget_login_password_step_1, container, false);
        initFragment(v);
        return v;
    }

    @Override
    protected String getPageName() {
        return "ForgetPasswordStep1Fragment";
    }

    private void initFragment(View v) {
        bindView(v);
        bindListener();
        initData();
        initView();
    }

    private void bindView(View view) {
        mEtMobile = (EditText) view.findViewById(R.id.et_mobile);
        mEtMobile.addTextChangedListener(mTextWatcher);
        mEtVCode = (EditText) view.findViewById(R.id.et_v_code);
        mBtnGetVCode = (Button) view.findViewById(R.id.btn_forget_password_send_code);
        mTvVoiceVerifyCode = view.findViewById(R.id.tv_voice_verify_code);
        mBtnNext = (Button) view.findViewById(R.id.btn_next);
    }

    private void bindListener() {
        mBtnGetVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCodeFromServer();
            }
        });
        mTvVoiceVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVoiceVerifyCode();
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verify();
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        String cachedMobile= Global.getMobile();
        if(!TextUtils.isEmpty(cachedMobile)){
            mEtMobile.setText(cachedMobile);
        }
        // The mode is set on the host activity's window, so it stays in effect after this step is
        // replaced.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a countdown still in progress for the shown number, for example after returning
        // from another screen; onStop ends it so the thread does not keep posting while the
        // fragment is stopped.
        startCountDownThreadIfNeeded();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopCountDownThread();
    }

    private void getVerifyCodeFromServer() {
        String mobileNum = mEtMobile.getText().toString().trim();
        // Only emptiness and a length of exactly 11 are checked; the same two checks guard the
        // voice request and verify.
        if (mobileNum.length() == 0) {
            ToastUtils.s("请输入手机号");
            return;
        }
        if (mobileNum.length() != 11) {
            ToastUtils.s("手机号格式不正确");
            return;
        }
        ApiEngine.getInstance().getForgetLoginPasswordSmsVerifyCode(mobileNum, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                ToastUtils.s("发送成功");
                //设置发送按钮的逻辑
                long mobileNum = getMobileNumber();
                GlobalValues.setLastMobileOfRequestingForgetPasswordVerifyCode(mobileNum);
                GlobalValues.setLastTimeOfRequestingForgetPasswordVerifyCode(System.currentTimeMillis());
                startCountDownThread();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("获取验证码失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("网络错误，请重试");
            }
        });
    }

    private void requestVoiceVerifyCode() {
        String mobileNum = mEtMobile.getText().toString().trim();
        if (mobileNum.length() == 0) {
            ToastUtils.s("请输入手机号");
            return;
        }
        if (mobileNum.length() != 11) {
            ToastUtils.s("手机号格式不正确");
            return;
        }
        ApiEngine.getInstance().getForgetLoginPasswordVoiceVerifyCode(mobileNum, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // The dialog needs a live activity; if the fragment is detached or its activity is
                // finishing when the response arrives, nothing is shown.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    new MaterialDialog.Builder(getActivity()).title("语音验证码")
                            .content("我们将通过电话的方式告知您的验证码，请注意接听")
                            .positiveText("知道了")
                            .show();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("获取语音验证码失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("网络错误，获取语音验证码失败，请重试");
            }
        });
    }

    private void verify() {
        final String mobile = mEtMobile.getText().toString().trim();
        final String verifyCode = mEtVCode.getText().toString().trim();
        if (mobile.length() == 0) {
            ToastUtils.s("请输入手机号");
            return;
        }
        if (mobile.length() != 11) {
            ToastUtils.s("手机号格式不正确");
            return;
        }
        if (verifyCode.length() == 0) {
            ToastUtils.s("请输入验证码");
            return;
        }
        ApiEngine.getInstance().getValidityOfVerifyCode(mobile, verifyCode, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // The trimmed values that passed validation are stored on the activity so the next
                // step can send them with the new password.
                mActivity.setMobile(mobile);
                mActivity.setVerifyCode(verifyCode);
                mActivity.startNextStep();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("校验验证码失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("网络错误，校验验证码失败，请重试");
            }
        });
    }

    private void startCountDownThread() {
        mIsThreadRun=true;
        // A finished thread is discarded so that a new one can start. A thread that is still
        // alive, for instance one stopped but still sleeping, is reused, because setting the flag
        // back to true keeps its loop running.
        if (mTimerThread != null && !mTimerThread.isAlive()) {
            mTimerThread = null;
        }
        if (mTimerThread == null) {
            mTimerThread=new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mIsThreadRun) {
                        long currentTime = System.currentTimeMillis();
                        // Seconds left are 60 minus the whole seconds since the recorded request.
                        // For example, 12,500 ms after the request 12500/1000 = 12, so 48 is
                        // posted; at 60,000 ms or later the value is 0 or negative, which ends the
                        // countdown.
                        int leftSeconds = 60 - (int) ((currentTime - GlobalValues.getLastTimeOfRequestingForgetPasswordVerifyCode()) / 1000);
                        mHandler.sendEmptyMessage(leftSeconds);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mTimerThread.start();
        }
    }

    private void stopCountDownThread() {
        mIsThreadRun=false;
    }

    private long getMobileNumber() {
        // Returns 0 unless the raw field text is exactly 11 characters, so partial input yields 0
        // instead of a number.
        long mobileNum = 0;
        if (mEtMobile.getText().toString().length() == 11) {
            mobileNum = Long.parseLong(mEtMobile.getText().toString());
        }
        return mobileNum;
    }

    private void turnButtonToEnable() {
        mBtnGetVCode.setEnabled(true);
        // Restores the default label that the countdown text replaced.
        mBtnGetVCode.setText(mActivity.getString(R.string.lcf_send_vcode));
    }

    private void turnButtonToDisable() {
        mBtnGetVCode.setEnabled(false);
    }

    private void startCountDownThreadIfNeeded() {
        if (mEtMobile.getText().toString().length() == 11) {
            long mobileOfInput = getMobileNumber();
            long mobileOfTimeRecord = GlobalValues.getLastMobileOfRequestingForgetPasswordVerifyCode();
            // Starts only for the recorded mobile and only when no countdown is flagged as
            // running, so repeated edits do not spawn extra threads.
            if (mobileOfInput == mobileOfTimeRecord && !mIsThreadRun) {
                startCountDownThread();
            }
        }
    }
}
