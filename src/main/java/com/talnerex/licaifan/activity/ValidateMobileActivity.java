/*
 * Lets the user request a verification code for a mobile number passed in through the intent, then
 * submit the typed code with that number and a ticket for validation. After the code request
 * succeeds, the number and send time go into GlobalValues and a 60-second countdown starts. The
 * countdown runs its loop on an io thread and updates the send button on the main thread, and the
 * shared mIsCountDown flag is what ends it. onStart resumes the countdown when the same number got
 * a code less than 60 seconds earlier, and onStop clears the flag. A successful validation returns
 * RESULT_OK to the caller and finishes.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.LoginCallback;
import com.talnerex.licaifan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * description：校验手机号
 */
public class ValidateMobileActivity extends UmengAnalysisActivity {
    private static final String TAG = "ValidateMobileActivity";

    /**
     * Intent extra keys: the caller puts the mobile number under MOBILE_KEY and the ticket under
     * TICKET_KEY, and initData reads both.
     */
    public static final String MOBILE_KEY = "MOBILE_KEY";
    public static final String TICKET_KEY = "TICKET_KEY";

    private TextView mTvMobileDesc;

    private EditText mEtVerifyCode;

    private Button mBtnGetVerifyCode;
    private Button mBtnVerify;

    private String mMobile;
    private String mTicket;

    /**
     * Read and written from two threads: startCountDown sets it on the main thread, stopCountDown
     * clears it, and the countdown loop on the io thread checks it on every pass.
     */
    private boolean mIsCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_mobile);
        initActivity();
    }

    /**
     * Order matters: bindListener needs the views found by bindView, and initView formats mMobile,
     * which initData has just read.
     */
    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mTvMobileDesc = (TextView) findViewById(R.id.tv_mobile_desc);

        mEtVerifyCode = (EditText) findViewById(R.id.et_v_code);

        mBtnGetVerifyCode = (Button) findViewById(R.id.btn_send_code);
        mBtnVerify = (Button) findViewById(R.id.btn_next);
    }

    private void bindListener() {
        mBtnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        mBtnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    private void initData() {
        if (getIntent() == null) {
            setResult(RESULT_CANCELED);
            finish();
        }

        mMobile = getIntent().getStringExtra(MOBILE_KEY);
        mTicket = getIntent().getStringExtra(TICKET_KEY);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("验证手机号");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mTvMobileDesc.setText(String.format(Locale.getDefault(), "验证码发送至：%s", mMobile));
    }

    /**
     * The request carries no number of its own. On success the number and the current time are
     * recorded so that startCountDownIfNeeded can resume the countdown after the activity is
     * stopped and started again. A server error shows its message, and a transport failure shows a
     * generic network toast.
     */
    private void getVerifyCode() {
        ApiEngine.getInstance().getValidateMobileVerifyCode(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                GlobalValues.setLastMobileOfValidateMobile(mMobile);
                GlobalValues.setLastTimeOfValidateMobile(System.currentTimeMillis());
                startCountDown();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("发送验证码失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("网络错误，请重试");
            }
        });
    }

    /**
     * The trimmed code is sent together with the stored mobile and ticket, and an empty code is
     * sent as is. The LoginCallback base handler runs before RESULT_OK is set and the activity
     * finishes.
     */
    private void verify() {
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        ApiEngine.getInstance().validateMobile(mMobile, mTicket, verifyCode, new LoginCallback() {
            @Override
            public void onSuccess(SingleResultResponse<LoginRsp> loginSingleResultResponse) {
                super.onSuccess(loginSingleResultResponse);
                ToastUtils.s("校验成功，正在加载用户信息");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("校验失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("网络错误，请重试");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCountDownIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag is all it takes: the background loop sees it after its current
        // one-second sleep, then completes and re-enables the button.
        stopCountDown();
    }

    /**
     * Three gates, in order: the recorded number must match this one, no countdown may be running,
     * and less than 60000 ms may have passed since the send. Example: a code is sent at T and the
     * screen restarts at T+45 s, so 45000 < 60000 and the countdown resumes showing 15.
     */
    private void startCountDownIfNeeded() {
        if (!mMobile.equals(GlobalValues.getLastMobileOfValidateMobile())) {
            return;
        }

        if (mIsCountDown) {
            return;
        }

        if (System.currentTimeMillis() - GlobalValues.getLastTimeOfValidateMobile() >= 60 * 1000) {
            return;
        }

        startCountDown();
    }

    /**
     * The remaining time comes from the stored send time on every pass rather than from a
     * decrementing counter, so a resumed countdown shows the true remaining seconds. The loop
     * emits a value and then sleeps for a second. It stops once the value reaches 0 or below, or
     * once the flag is cleared.
     */
    private void startCountDown() {
        mIsCountDown = true;
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int leftTime = 60;
                while (mIsCountDown && leftTime > 0) {
                    // Example: 12400 ms after the send, the integer division gives 12, so leftTime
                    // = 60 - 12 = 48.
                    leftTime = 60 - (int) ((System.currentTimeMillis() - GlobalValues.getLastTimeOfValidateMobile()) / 1000);
                    e.onNext(leftTime);
                    SystemClock.sleep(1000);
                }
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The button is disabled as soon as the subscription exists, so no second
                        // request can start while counting.
                        mBtnGetVerifyCode.setEnabled(false);
                    }

                    @Override
                    public void onNext(Integer value) {
                        mBtnGetVerifyCode.setText(String.format(Locale.getDefault(), "%d秒后重新发送", value));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The button is re-enabled and its label restored only when the loop
                        // completes, whether time ran out or stopCountDown cleared the flag.
                        mBtnGetVerifyCode.setEnabled(true);
                        mBtnGetVerifyCode.setText("获取验证码");
                    }
                });
    }

    private void stopCountDown() {
        mIsCountDown = false;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
