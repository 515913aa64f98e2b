/*
 * Runs the second registration step. It shows the mobile number stored on the host activity,
 * requests SMS or voice verification codes, and submits the registration with the step-one
 * password and the entered code. After registration succeeds it logs in with the same credentials
 * and then advances. A 60-second resend countdown is recomputed on every tick from the request
 * time and mobile number held in GlobalValues. A background thread posts the seconds left once per
 * second to mHandler, which disables and relabels the send button while time remains. When time
 * runs out, or the number differs from the last one that requested a code, the handler re-enables
 * the button and stops the thread. The thread runs between onStart and onStop, and each successful
 * SMS request starts it again.
 */
package com.talnerex.licaifan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.bean.RegisterRsp;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.LoginCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.ToastUtils;

import java.util.Locale;

public class RegisterStep2Fragment extends RegisterBaseFragment {
    private TextView mTvMobile;
    private EditText mEtVerifyCode;
    private Button mBtnRequestVerifyCode;
    private TextView mTvVoiceVerifyCode;
    private Button mBtnNext;

    /**
     * Loop flag of the countdown thread. Clearing it lets the thread exit after its current
     * one-second sleep.
     */
    private boolean mIsThreadRun = false;
    /**
     * The current countdown thread. It is replaced only after it has ended.
     */
    private Thread mTimerThread;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 判断是否为同一个手机
            boolean isSameMobile = Long.parseLong(mActivity.getMobile()) == GlobalValues.getLastMobileOfRequestingRegisterVerifyCode();
            if (isSameMobile) {
                // Example: a request made 15 s ago gives 45, so the button is disabled and shows
                // 45. At 60 s or later the value is 0 or below, which ends the countdown.
                if (msg.what > 0) {
                    // 正在倒计时
                    if (mBtnRequestVerifyCode.isEnabled()) {
                        turnButtonToDisable();
                    }

                    // The label is rewritten on every tick; its enabled state changes only on the
                    // first tick.
                    mBtnRequestVerifyCode.setText(String.format(Locale.getDefault(),
                            "%d秒后获取", msg.what));
                } else {
                    // 倒计时结束
                    if (!mBtnRequestVerifyCode.isEnabled()) {
                        turnButtonToEnable();
                    }

                    // Clearing the flag makes the thread stop after its current sleep.
                    stopCountDownThread();
                }
            } else {
                // For a different number no countdown applies, so the button is re-enabled
                // straight away.
                if (!mBtnRequestVerifyCode.isEnabled()) {
                    turnButtonToEnable();
                }

                stopCountDownThread();
            }
        }
    };

    public RegisterStep2Fragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_step_2, container, false);
        initFragment(v);
        return v;
    }

    private void initFragment(View v) {
        bindView(v);
        bindListener();
    }

    private void bindView(View v) {
        mTvMobile = (TextView) v.findViewById(R.id.tv_mobile);
        mEtVerifyCode = (EditText) v.findViewById(R.id.et_verify_code);
        mBtnRequestVerifyCode = (Button) v.findViewById(R.id.btn_get_verify_code);
        mTvVoiceVerifyCode = (TextView) v.findViewById(R.id.tv_voice_verify_code);
        mBtnNext = (Button) v.findViewById(R.id.btn_next);
    }

    private void bindListener() {
        mBtnRequestVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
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
                register();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillData();
    }

    private void fillData() {
        // Shows the number with the +86 prefix.
        mTvMobile.setText(String.format(Locale.getDefault(), "+86 %s", mActivity.getMobile()));
    }

    @Override
    public void onStart() {
        // The thread starts on each onStart, so the button reflects the stored request time when
        // the page is shown again.
        startCountDownThread();
        super.onStart();
    }

    @Override
    public void onStop() {
        // This only clears the flag; the thread ends after its current sleep.
        stopCountDownThread();
        super.onStop();
    }

    /**
     * 注册短信验证码
     */
    private void requestVerifyCode() {

        ApiEngine.getInstance().getRegisterSmsVerifyCode(mActivity.getMobile(),
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        super.onSuccess(baseResponse);
                        ToastUtils.s("验证码已发送，请注意查收");

                        // The number and request time are stored before the countdown starts, so
                        // the first tick reports 60 or just under.
                        long mobile = Long.parseLong(mActivity.getMobile());
                        GlobalValues.setLastMobileOfRequestingRegisterVerifyCode(mobile);
                        GlobalValues.setLastTimeOfRequestingRegisterVerifyCode(System.currentTimeMillis());

                        // 开始倒计时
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
                        ToastUtils.s("获取验证码失败：" + msg);
                    }
                });
    }

    /**
     * 注册语音验证码
     */
    private void requestVoiceVerifyCode() {

        ApiEngine.getInstance().getRegisterVoiceVerifyCode(mActivity.getMobile(),
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        super.onSuccess(baseResponse);
                        // The dialog is shown only while the fragment is still attached to an
                        // activity that is not finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            new MaterialDialog.Builder(getActivity())
                                    .title("语音验证码")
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

    /**
     * The code is checked only for being non-empty. The mobile number and password come from step
     * one through the host activity.
     */
    private void register() {
        final String mobile = mActivity.getMobile();
        final String loginPassword = mActivity.getPassword();
        String verifyCode = mEtVerifyCode.getText().toString();

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.s("请输入验证码");
            return;
        }

        ApiEngine.getInstance().register(mobile,
                loginPassword,
                verifyCode,
                CommonTools.getDeviceId(mActivity),
                new ApiCallback<SingleResultResponse<RegisterRsp>>() {
                    @Override
                    public void onSuccess(SingleResultResponse<RegisterRsp>
                                                  registerRspSingleResultResponse) {
                        super.onSuccess(registerRspSingleResultResponse);
                        ToastUtils.s("注册成功");

                        // 注册成功后自动登录
                        ApiEngine.getInstance().login(mobile, loginPassword, new LoginCallback
                                () {
                            @Override
                            public void onSuccess(SingleResultResponse<LoginRsp>
                                                          loginSingleResultResponse) {
                                super.onSuccess(loginSingleResultResponse);
                                mActivity.startNextStep();
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        super.onError(errorResponse);
                        ToastUtils.s("注册失败：" + errorResponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable t, int code, String msg) {
                        super.onFailure(t, code, msg);
                        ToastUtils.s("网络错误，注册失败，请重试");
                    }
                });
    }

    private void startCountDownThread() {
        mIsThreadRun = true;
        // A finished Thread cannot be started again, so a dead one is dropped and a new one
        // created. A live one is kept, and because the flag was set first, a thread still sleeping
        // after a stop keeps looping.
        if (mTimerThread != null && !mTimerThread.isAlive()) {
            mTimerThread = null;
        }

        if (mTimerThread == null) {
            mTimerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mIsThreadRun) {

                        // Seconds left are 60 minus whole seconds elapsed, because integer
                        // division truncates. Example: 59.9 s elapsed counts as 59, leaving 1.
                        int leftTime = 60 - (int) ((System.currentTimeMillis() -
                                GlobalValues.getLastTimeOfRequestingRegisterVerifyCode()) / 1000);
                        mHandler.sendEmptyMessage(leftTime);

                        try {
                            // Sleeps one second between ticks. An interrupt is only logged, and
                            // the loop goes on.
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
        mIsThreadRun = false;
    }

    private void turnButtonToEnable() {
        mBtnRequestVerifyCode.setEnabled(true);
        // Restores the enabled label from a string resource, replacing the countdown text.
        mBtnRequestVerifyCode.setText(mActivity.getString(R.string.lcf_send_vcode));
    }

    private void turnButtonToDisable() {
        mBtnRequestVerifyCode.setEnabled(false);
    }

    @Override
    protected String getPageName() {
        return "RegisterStep2Fragment";
    }
}
