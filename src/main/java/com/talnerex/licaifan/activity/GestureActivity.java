/*
 * Drives a gesture-lock screen in one of three modes chosen by the "gesture_type" intent extra:
 * create, verify or modify. In create and modify, the user draws a pattern twice, and a match
 * saves it through SPS, may turn on fingerprint unlock, refreshes user info, returns result 4002
 * and closes. In verify, the stored pattern goes to the gesture view, and its success or fail
 * callbacks decide the outcome: success closes the screen, while a fifth failure or tapping
 * "forget" logs out and opens LoginActivity. Verify mode can also open a fingerprint dialog, on
 * resume or on tap, and the dialog and its callback are built once and reused.
 */
package com.talnerex.licaifan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.FingerPrintUtil;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.view.FingerPrintDialog;
import com.talnerex.licaifan.view.GestureContentView;
import com.talnerex.licaifan.view.GestureDrawline;

/**
 * 处理手势密码界面的交互
 */
public class GestureActivity extends UmengAnalysisActivity {

    // 提示文字
    private TextView tv_promt;
    //忘记手势密码
    private TextView tv_forget;
    //指纹解锁
    private TextView tv_finger_print;
    // 手机号
    private TextView tv_name;
    private ImageView iv_logo;

    private GestureContentView mGestureContentView;

    // 都是手势密码的类型
    private int TYPE_CREATE = 1;
    /**
     * These mode codes are compared with the "gesture_type" extra; any other value matches none of
     * the branches in renderView.
     */
    private int TYPE_VERIFY = 2;
    private int TYPE_MODIFY = 3;

    // 手势密码类型
    private int type;

    // 密码
    private String password;
    // 手势检查错误次数
    private int checkCount = 0;

    /**
     * True only in verify mode; it is handed to GestureContentView together with password when the
     * view is built.
     */
    private boolean isVerify;

    private TextView tv_title;//创建或校验提示

    // 父布局
    private FrameLayout container;

    /**
     * Loaded in initData but given its listener in initAnim, so initAnim must run before the first
     * shake starts.
     */
    private Animation shakeAnimation;

    // 是不是第一次输入密码
    private boolean mIsFirstInput = true;
    // 第一次输入的密码
    private String mFirstPassword = null;
    // 确认后的密码
    private String mConfirmPassword = null;

    /**
     * Created on first use and kept for later onResume calls; onDestroy releases it.
     */
    private FingerPrintDialog mFingerPrintDialog;
    private FingerPrintDialog.AuthenticationCallback mAuthenticationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in this order because listeners need the views from bindView, and
        // renderView needs type, which initData sets.
        setContentView(R.layout.activity_gesture);
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        container = (FrameLayout) findViewById(R.id.gesture_container);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_promt = (TextView) findViewById(R.id.tv_promt);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_finger_print = (TextView) findViewById(R.id.tv_finger_print);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
    }

    private void bindListener() {
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetGesturePassword();
            }
        });
        tv_finger_print.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (type == TYPE_VERIFY && SPS.getEnableFingerPrint() && FingerPrintUtil.getInstance().isDeviceSupportedFingerPrint()) {
                    if (FingerPrintUtil.getInstance().isSystemEnableFingerPrint()) {
                        showFingerPrintVerifyDialog(GestureActivity.this);
                    } else {
                        FingerPrintUtil.getInstance().showEnableFingerPrintDialog(GestureActivity.this);
                    }
                }

            }
        });
    }

    private void initData() {
        // When the extra is absent, the screen opens in create mode.
        type = getIntent().getIntExtra("gesture_type", TYPE_CREATE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        verifyIsStillLogin();
    }

    private void initView() {
        initAnim();
        renderView();
    }

    private void verifyIsStillLogin() {
        // Only verify mode asks the server for user info here; the other modes fetch it after a
        // new pattern is saved.
        if (type == TYPE_VERIFY)
            ApiEngine.getInstance().getUserInfo(GestureActivity.this, new UserInfoCallback());
    }

    private void initAnim() {
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In create or modify, the end of every shake calls reCanvas. A drawing that is
                // too short or does not match therefore sends the user back to drawing the first
                // pattern, not the second.
                if (type == TYPE_CREATE || type == TYPE_MODIFY) {
                    reCanvas();
                }
            }
        });

    }

    private void renderView() {
        // 设置提示信息
        if (type == TYPE_CREATE || type == TYPE_MODIFY) {
            // Creation starts with an empty password, so the view has no stored pattern to check
            // against.
            isVerify = false;
            password = "";
            tv_name.setVisibility(View.GONE);
            tv_title.setText("创建新手势");
            tv_promt.setText("请绘制手势密码");
            tv_forget.setText("设置手势密码，防止他人未经授权查看.");
            tv_forget.setPadding(0, 0, 0, 0);
            tv_forget.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_forget.setClickable(false);
            tv_finger_print.setVisibility(View.GONE);
        } else if (type == TYPE_VERIFY) {
            setPassGestureVerify(true);
            isVerify = true;
            password = SPS.getGesture();
            String mobile = "";
            // The number is masked only when it has exactly 11 characters: "12345678901" becomes
            // "123" + "****" + "8901". Any other length, or null, leaves the name label empty.
            if (SPS.getMobile() != null && SPS.getMobile().length() == 11) {
                mobile = SPS.getMobile();
                String fisrt = mobile.substring(0, 3);
                String last = mobile.substring(7, mobile.length());
                mobile = fisrt + "****" + last;
            }
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(mobile);
            tv_title.setText("验证手势");
            tv_promt.setText("");
            tv_forget.setText("忘记手势密码");
            if (!SPS.getEnableFingerPrint())
                tv_finger_print.setVisibility(View.GONE);
        }

        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, isVerify, password, new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                // Drawings that fail the length rule are rejected before either input is recorded,
                // and mFirstPassword stays unchanged.
                if (!isInputPassValidate(inputCode)) {
                    tv_promt.setText(Html.fromHtml("<font color='#ff0000'>最少链接3个点, 请重新输入</font>"));
                    tv_promt.startAnimation(shakeAnimation);
                    mGestureContentView.clearDrawlineState(0L);
                } else {
                    if (mIsFirstInput) {
                        // 1.第一次输入密码，存储密码
                        mFirstPassword = inputCode;
                        // 2.设置界面的状态
                        mGestureContentView.clearDrawlineState(0);
                        tv_promt.setText(Html.fromHtml("<font color='#ffffff'>请再次绘制手势密码</font>"));
                        tv_forget.setClickable(true);
                        tv_forget.setText("重设手势密码");
                        // 3.设置界面第一次输入
                        mIsFirstInput = false;
                    } else {
                        // 2.第二次输入，需要确认密码是否一致
                        if (inputCode.equals(mFirstPassword)) {
                            ToastUtils.s("设置成功.");
                            mGestureContentView.clearDrawlineState(0);
                            // 存储密码
                            SPS.setGesture(inputCode);
                            if (FingerPrintUtil.getInstance().isSystemEnableFingerPrint())
                                SPS.setEnableFingerPrint(true);
                            ApiEngine.getInstance().getUserInfo(GestureActivity.this, new UserInfoCallback());
                            // Result code 4002 tells the calling activity that a new gesture was
                            // saved.
                            setResult(4002);
                            finish();
                            mIsFirstInput = false;
                        } else {
                            // 2.1密码不一致
                            tv_promt.setText(Html.fromHtml("<font color='#ff0000'>与上一次绘制不一致，请重新绘制</font>"));
                            // 左右移动的动画
                            tv_promt.startAnimation(shakeAnimation);
                            // 2.2 延迟清除绘制状态
                            mGestureContentView.clearDrawlineState(800L);
                            mIsFirstInput = false;
                        }
                    }
                }
            }

            @Override
            public void checkedSuccess() {
                mGestureContentView.clearDrawlineState(0L);
                ToastUtils.s("~校验成功~");
                finish();
            }

            @Override
            public void checkedFail() {
                // 错误达到5次跳到登陆页面
                checkCount++;
                // The count lives only in this activity instance. Failure 1 shows "失败1次,还剩下4次",
                // and the fifth failure skips this branch and logs out.
                if (checkCount < 5) {
                    // 延迟清除状态
                    mGestureContentView.clearDrawlineState(500L);
                    tv_promt.setText(Html.fromHtml("<font color='#ff0000'>校验失败" + checkCount + "次,还剩下" + (5 - checkCount) + "次</font>"));
                    tv_promt.startAnimation(shakeAnimation);
                } else {
                    // 5次输入错误，退出登录并跳到登陆页面
                    ApiEngine.getInstance().logout(GestureActivity.this);
                    startActivity(new Intent(GestureActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
        // 将手势视图添加到父布局
        mGestureContentView.setParentView(container);
    }

    void forgetGesturePassword() {
        // In create or modify the label is not clickable until a first pattern exists, so this
        // only restarts entry. In verify it logs out and opens login.
        if (type == TYPE_CREATE || type == TYPE_MODIFY) {
            reCanvas();
        } else if (type == TYPE_VERIFY) {
            ApiEngine.getInstance().logout(GestureActivity.this);
            startActivity(new Intent(GestureActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 判断输入的密码是否有效
     */
    private boolean isInputPassValidate(String inputPassword) {
        // Null, empty, or one- or two-character codes are rejected, and any string of three or
        // more characters passes.
        return !TextUtils.isEmpty(inputPassword) && inputPassword.length() >= 3;
    }

    /**
     * 重新设置密码
     */
    private void reCanvas() {
        // Setting mIsFirstInput to true makes the next valid drawing become the first pattern
        // again, and the old mFirstPassword is overwritten then.
        mIsFirstInput = true;
        tv_promt.setText("请绘制手势密码");
        tv_forget.setText("设置手势密码，防止他人未经授权查看.");
        tv_forget.setClickable(false);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽掉返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the default back handling. The screen
            // can only be left with back in modify mode.
            if (type == TYPE_MODIFY)
                return super.onKeyDown(keyCode, event);
            else
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // The same checks as the fingerprint label's click handler run here, so returning to the
        // screen in verify mode opens the fingerprint prompt again. If fingerprint unlock is off
        // in the system, the enable dialog opens instead.
        if (type == TYPE_VERIFY && SPS.getEnableFingerPrint() && FingerPrintUtil.getInstance().isDeviceSupportedFingerPrint()) {
            if (FingerPrintUtil.getInstance().isSystemEnableFingerPrint()) {
                showFingerPrintVerifyDialog(GestureActivity.this);
            } else {
                FingerPrintUtil.getInstance().showEnableFingerPrintDialog(GestureActivity.this);
            }
        }
    }

    private void showFingerPrintVerifyDialog(Context context) {
        if (mFingerPrintDialog == null) {
            mFingerPrintDialog = new FingerPrintDialog(context);
        }
        // The callback is built once and reused, and it reads mFingerPrintDialog when it fires, so
        // that field must already be set.
        if (mAuthenticationCallback == null) {
            mAuthenticationCallback = new FingerPrintDialog.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    mFingerPrintDialog.setSuccessMessage("校验成功");
                    Window window = getWindow();
                    if (window != null) {
                        // The 500 ms delay keeps the success message visible before the dialog is
                        // dismissed and the activity closes. With no window, both happen at once.
                        window.getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFingerPrintDialog.getDialog().dismiss();
                                finish();
                            }
                        }, 500);
                    } else {
                        mFingerPrintDialog.getDialog().dismiss();
                        finish();
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    // The system's error text is added after the fixed prefix so the user sees why
                    // it failed.
                    mFingerPrintDialog.setErrorMessage("校验失败，" + errString);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                    mFingerPrintDialog.setShakingMessage(helpString.toString());
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    mFingerPrintDialog.setErrorMessage("无法识别，请重试");
                }
            };
        }
        mFingerPrintDialog
                .setTitle("指纹验证")
                .setSubtitle("请验证您的指纹以便继续")
                .setMessage("请移动手指到指纹传感器开始指纹验证")
                .setNegativeButton("使用手势验证", null)
                .setAuthenticationCallback(mAuthenticationCallback)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFingerPrintDialog != null) {
            mFingerPrintDialog.onDestroy();
        }
        // Clearing the reference lets the callback and the activity it captures be collected once
        // the dialog is released.
        if (mAuthenticationCallback != null) {
            mAuthenticationCallback = null;
        }
    }
}
