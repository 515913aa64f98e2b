/*
 * Runs a registration screen where the user enters a mobile number, requests an SMS verification
 * code, sets and confirms a password, accepts the service agreement and submits. After a
 * successful registration the app logs in with the same credentials and opens the gesture setup
 * screen. A background thread drives a 60-second resend countdown: once per second it posts the
 * remaining seconds to mHandler, which updates the code button on the main thread. The countdown
 * is keyed to the number and send time stored in GlobalValues. It resumes when the screen restarts
 * or the user retypes the same number, and it stops in onStop or when the typed number no longer
 * matches.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.bean.RegisterRsp;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.LoginCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.network.Api;

@Deprecated
public class RegisterActivity2 extends UmengAnalysisActivity {
    private Button                mBtnGetVCode;
    private Button                mBtnRegister;
    private EditText              mEtMobile;
    private EditText              mEtPassword;
    private EditText              mEtConfirmPassword;
    private EditText              mEtVerificationCode;
    /**
     * The countdown thread. A new one is created only when this is null or the previous thread has
     * finished, so this activity never runs two at once.
     */
    private Thread                mTimerThread;
    private AppCompatCheckBox     mCbAgree;
    private TextView              mTvRegisterHint;
    /**
     * Loop flag that the countdown thread reads between its one-second sleeps. Clearing it ends
     * the thread when its current sleep finishes, not at once.
     */
    private boolean               mIsThreadRun     = false;

    /**
     * Receives the remaining seconds as msg.what from the countdown thread and runs on the thread
     * that created the activity. It is where the code button's text and enabled state change
     * during a countdown.
     */
    private Handler               mHandler         = new Handler() {
                                                       public void handleMessage(Message msg) {
                                                           // getMobileNumber yields 0 unless the field holds
                                                           // exactly 11 characters, so a half-typed or edited
                                                           // number fails this match, and the countdown is
                                                           // stopped with the button re-enabled.
                                                           if (getMobileNumber() == GlobalValues
                                                               .getLastMobileOfRequestingRegisterVerifyCode()) {
                                                               // Example: 25 seconds after the code was sent,
                                                               // msg.what is 60 - 25 = 35 and the button reads
                                                               // 35秒后重新发送. From 60 seconds on, the value is 0 or
                                                               // negative and the countdown ends.
                                                               if (msg.what > 0) {
                                                                   if (mBtnGetVCode.isEnabled()) {
                                                                       turnButtonToDisable();
                                                                   }
                                                                   mBtnGetVCode.setText(msg.what
                                                                       + "秒后重新发送");
                                                               } else {
                                                                   // Re-enabling also puts back the button's default
                                                                   // label, replacing the countdown text.
                                                                   if (!mBtnGetVCode.isEnabled()) {
                                                                       turnButtonToEnable();
                                                                   }
                                                                   stopCountDownThread();
                                                               }
                                                           } else {
                                                               if (!mBtnGetVCode.isEnabled()) {
                                                                   turnButtonToEnable();
                                                               }
                                                               stopCountDownThread();
                                                           }
                                                       }
                                                   };
    /**
     * Attached only to the mobile field. Each edit re-checks whether the typed number is the one a
     * code was last sent to.
     */
    private TextWatcher           mTextWatcher     = new TextWatcher() {
                                                       @Override
                                                       public void beforeTextChanged(
                                                               CharSequence s, int start,
                                                               int count, int after) {
                                                       }

                                                       @Override
                                                       public void onTextChanged(
                                                               CharSequence s, int start,
                                                               int before, int count) {
                                                       }

                                                       @Override
                                                       public void afterTextChanged(
                                                               Editable s) {
                                                           // This only starts or resumes a countdown. If the
                                                           // text changes to a different number, the handler
                                                           // stops the running countdown on its next tick.
                                                           startCountDownThreadIfNeeded();
                                                       }
                                                   };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_2);
        initActivity();
    }

    /**
     * Views must be bound before listeners are attached and before initView configures the toolbar
     * and hint text.
     */
    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mBtnGetVCode = (Button) findViewById(R.id.btn_register_send_code);
        mEtMobile = (EditText) findViewById(R.id.et_register_moblie);
        mEtPassword = (EditText) findViewById(R.id.et_register_password);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_register_confirm_pwd);
        mEtVerificationCode = (EditText) findViewById(R.id.et_register_code);
        mCbAgree = (AppCompatCheckBox) findViewById(R.id.cb_read);
        mTvRegisterHint = (TextView) findViewById(R.id.register_hint);
        mBtnRegister = (Button) findViewById(R.id.bt_register);
    }

    private void bindListener() {
        mEtMobile.addTextChangedListener(mTextWatcher);
        mBtnGetVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCodeFromServer();
            }
        });

        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("注册");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The agreement hint is built from HTML with one red link to the service protocol page
        // under Api.BASE_URL, whose href uses the app package name as its scheme.
        mTvRegisterHint
                .setText(Html
                        .fromHtml("我已经阅读过"
                                + "<font color='#ff0000'><a href='com.talnerex.licaifan://" + Api.BASE_URL + "appapi/serviceprotocol&&&服务协议' style=\"text-decoration:none\">《服务协议》</a></font>"
                                + "，并同意服务条款内容。"));
        // Without LinkMovementMethod the link would be drawn but would not respond to taps.
        mTvRegisterHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void getVerificationCodeFromServer() {
        final String mobile = mEtMobile.getText().toString().trim();
        // Only the length is checked. An empty field gives a prompt, exactly 11 characters sends
        // the request, and any other length is rejected as a bad format.
        if (mobile.length() == 0) {
            ToastUtils.s("请输入手机号");
        } else if (mobile.length() == 11) {
            ApiEngine.getInstance().getRegisterSmsVerifyCode(mobile,
                    new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            super.onSuccess(baseResponse);
                            ToastUtils.s("验证码已发送，请注意查收");
                            // Stores the trimmed number the code was sent to, whatever the
                            // field holds when the response arrives.
                            long sentMobile = Long.parseLong(mobile);
                            GlobalValues.setLastMobileOfRequestingRegisterVerifyCode(sentMobile);
                            // The countdown thread measures its 60 seconds from this time, which
                            // is taken when the response arrives rather than when the request was
                            // made.
                            GlobalValues.setLastTimeOfRequestingRegisterVerifyCode(System
                                    .currentTimeMillis());
                            // The countdown starts only on success, so a failed request leaves the
                            // button enabled for another try.
                            startCountDownThread();
                        }

                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            super.onError(errorResponse);
                            ToastUtils.s("获取验证码失败：" + errorResponse.getMsg());
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            ToastUtils.s("获取验证码失败：" + strMsg);
                        }
                    });
        } else {
            ToastUtils.s("手机号格式不正确");
        }
    }

    /**
     * Checks run in order: an 11-character mobile, a trimmed password of at least 6 characters, a
     * matching confirmation, then the ticked agreement. Only the first failing check is reported.
     */
    private void register() {
        final String mobile = mEtMobile.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        String comfirm = mEtConfirmPassword.getText().toString();

        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            if (!TextUtils.isEmpty(password) && password.length() >= 6) {
                // The password is trimmed but the confirmation is not. For example, "abc123 "
                // typed in both fields compares "abc123" with "abc123 " and is reported as a
                // mismatch.
                if (!TextUtils.isEmpty(comfirm) && password.equals(comfirm)) {

                    if (!mCbAgree.isChecked()) {
                        ToastUtils.s("请仔细阅读服务协议");
                    } else {
                        // The verification code is sent exactly as typed, with no local check of
                        // its length or content.
                        String mcode = mEtVerificationCode.getText().toString();

                        ApiEngine.getInstance().register(mobile, password, mcode,
                                        CommonTools.getDeviceId(this),
                                        new ApiCallback<SingleResultResponse<RegisterRsp>>() {
                                            @Override
                                            public void onSuccess(
                                                    SingleResultResponse<RegisterRsp> registerRspSingleResultResponse) {
                                                // 注册成功
                                                super.onSuccess(registerRspSingleResultResponse);
                                                ToastUtils.s("注册成功");
                                                // A successful registration is followed by a login
                                                // with the same trimmed mobile and password. Only
                                                // onSuccess is overridden, so login errors get just
                                                // LoginCallback's own handling.
                                                ApiEngine.getInstance().login(mobile, password,
                                                        new LoginCallback() {
                                                            @Override
                                                            public void onSuccess(SingleResultResponse<LoginRsp> loginSingleResultResponse) {
                                                                super.onSuccess(loginSingleResultResponse);
                                                                // The user info request is fired without waiting for
                                                                // it, and the logged-in flag is set before moving to
                                                                // gesture setup.
                                                                ApiEngine.getInstance().getUserInfo(RegisterActivity2.this, new UserInfoCallback());
                                                                SPS.setIsLogIn(true);
                                                                Intent intent = new Intent(
                                                                        RegisterActivity2.this,
                                                                        GestureActivity.class);
                                                                // gesture_type 1 goes to GestureActivity with
                                                                // request code 4001. onActivityResult below tests
                                                                // only the result code, not this request code.
                                                                intent.putExtra("gesture_type", 1);
                                                                startActivityForResult(intent,
                                                                        4001);
                                                            }
                                                        });

                                            }

                                            @Override
                                            public void onError(
                                                    ErrorResponse errorResponse) {
                                                super.onError(errorResponse);
                                                ToastUtils.s("注册失败，请检查输入信息");
                                            }

                                            @Override
                                            public void onFailure(
                                                    Throwable t, int errorNo, String strMsg) {
                                                super.onFailure(t, errorNo, strMsg);
                                                ToastUtils.s("注册失败:" + strMsg);
                                            }
                                        });
                    }
                } else {
                    ToastUtils.s("两次输入的密码不一致");
                }
            } else {
                ToastUtils.s("请输入正确的密码");
            }
        } else {
            ToastUtils.s("请输入正确的手机号");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because only the result code is tested, a result of 4002 from any activity started here
        // opens the registration-success web page.
        if (resultCode == 4002) {
            Intent intent = new Intent(this, WebNeedLoginActivity.class);
            Bundle bundle = new Bundle();
            final String url = Api.BASE_URL + "appapi/registersuccess";
            bundle.putSerializable("web_bundle", new WebBundle("注册成功", url, false, 0));
            intent.putExtras(bundle);
            startActivity(intent);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes a countdown halted by onStop if the field still holds the number a code was last
        // requested for. The remaining time comes from the stored send time, so time spent away
        // counts against it.
        startCountDownThreadIfNeeded();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the loop flag while the activity is not visible. The thread leaves its loop when
        // its current one-second sleep ends.
        stopCountDownThread();
    }

    private void startCountDownThread() {
        // The flag is set before the old thread is checked, so a thread still sleeping after a
        // stop simply keeps looping instead of a second one being started.
        mIsThreadRun = true;
        if (mTimerThread != null) {
            // A finished Thread cannot be restarted, so it is dropped and a new one is created
            // below.
            if (!mTimerThread.isAlive()) {
                mTimerThread = null;
            }
        }

        if (mTimerThread == null) {
            mTimerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mIsThreadRun) {
                        // The remaining seconds are 60 minus the whole seconds since the stored
                        // send time. The value is recomputed on each tick rather than decremented,
                        // so sleep drift and time spent away do not add up.
                        int leftTime = 60;
                        leftTime -= (int) ((System.currentTimeMillis() - GlobalValues
                                .getLastTimeOfRequestingRegisterVerifyCode()) / 1000);
                        // The value travels as the message's what field. The handler clears the
                        // loop flag once it reaches 0 or below.
                        mHandler.sendEmptyMessage(leftTime);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interruption is only logged and the loop carries on; it exits
                            // only through mIsThreadRun.
                            e.printStackTrace();
                        }
                    }
                }
            });
            mTimerThread.start();
        }
    }

    /**
     * Returns 0 for any length other than 11, which never equals a stored number in the
     * comparisons. The 11 characters must be digits, because parseLong throws
     * NumberFormatException otherwise.
     */
    private long getMobileNumber() {
        return mEtMobile.getText().toString().length() == 11 ? Long.parseLong(mEtMobile.getText()
                .toString()) : 0;
    }

    private void turnButtonToEnable() {
        mBtnGetVCode.setEnabled(true);
        mBtnGetVCode.setText(getString(R.string.lcf_get_vcode));
    }

    private void turnButtonToDisable() {
        mBtnGetVCode.setEnabled(false);
    }

    /**
     * Only clears the flag. The thread object is kept, to be reused or replaced by the next start.
     */
    private void stopCountDownThread() {
        mIsThreadRun = false;
    }

    private void startCountDownThreadIfNeeded() {
        // Called on every edit and in onStart. The mIsThreadRun test below keeps a countdown that
        // is already running from being started a second time.
        if (mEtMobile.getText().toString().length() == 11) {
            long mobile = getMobileNumber();
            if (mobile == GlobalValues.getLastMobileOfRequestingRegisterVerifyCode()) {
                // Resume the countdown for the number a code was last requested for
                if (!mIsThreadRun)
                    startCountDownThread();
            }
        }
    }

    @Override
    protected String getPageName() {
        return "RegisterActivity2";
    }
}
