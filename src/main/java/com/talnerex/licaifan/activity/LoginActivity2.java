/*
 * Login screen marked deprecated. On entry it fetches a fresh RSA public key and fills in the
 * mobile number saved earlier. Login checks the inputs, locks the form, and sends the credentials.
 * On success it saves the logged-in flag and loads the user info. Only after that succeeds does it
 * play a ripple animation, open the gesture screen and finish with RESULT_OK. Any failure clears
 * the flag where it was set and unlocks the form. A shared flag in ConcurrentUtil is true from the
 * first onResume until onDestroy.
 */
package com.talnerex.licaifan.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.celerysoft.ripple.Wrapper;
import com.dd.processbutton.iml.ActionProcessButton;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.LoginCallback;
import com.talnerex.licaifan.network.subscriber.RsaPublicKeyCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.ConcurrentUtil;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;

@Deprecated
public class LoginActivity2 extends UmengAnalysisActivity {

    private View mViewForgetPassword;
    private ActionProcessButton mBtnLogin;

    private TextInputEditText mEtMobile;
    private TextInputEditText mEtPassword;

    private String mMobileString;
    /**
     * Ripple overlay whose animation end triggers leaving the screen; see
     * displayFinishActivityAnimator.
     */
    private Wrapper mAnimationWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);

        initActivity();
    }

    private void initActivity() {
        // 进入登录页面时需要重新获取一次 RSA
        ApiEngine.getInstance().getRSAPublicKey(new RsaPublicKeyCallback());
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("登录");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Password forget button
        mViewForgetPassword = findViewById(R.id.tv_forget_pwd);
        mViewForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        // Login button
        mBtnLogin = (ActionProcessButton) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // Mobile number and password
        mEtMobile = (TextInputEditText) findViewById(R.id.et_mobile);
        mEtPassword = (TextInputEditText) findViewById(R.id.et_password);

        mAnimationWrapper = (Wrapper) findViewById(R.id.ripple_animation_wrapper);
        mAnimationWrapper.setRippleColor(getResources().getColor(R.color.primary));
        // Fill the data which may be filled before.
        fillData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared only in onDestroy, not on pause, so it stays true while other
        // screens are on top of this one.
        ConcurrentUtil.getInstance().setShowLoginView(true);
    }

    @Override
    protected void onDestroy() {
        ConcurrentUtil.getInstance().setShowLoginView(false);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = true;
        int id = item.getItemId();
        // Register replaces this screen; Up simply closes it, and other items go to the
        // superclass.
        if (id == R.id.action_register) {
            register();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Only fills the mobile field when a number was saved before; the password is never filled in.
     */
    private void fillData() {
        mMobileString = SPS.getMobile();
        if (!TextUtils.isEmpty(mMobileString)) {
            mEtMobile.setText(mMobileString);
        }
    }

    /**
     * Locks or unlocks the form together with the button's progress: 50 while the request runs,
     * 100 once complete, -1 for the error state, and 0 to go back to normal.
     */
    private void switchViewStatus(boolean isEnable, int progress) {
        mBtnLogin.setEnabled(isEnable);
        mBtnLogin.setProgress(progress);
        mEtMobile.setEnabled(isEnable);
        mEtPassword.setEnabled(isEnable);
    }

    private void login() {
        mMobileString = mEtMobile.getText().toString();
        String passwordString = mEtPassword.getText().toString();
        // Only the length is checked, so "1380013800" (10 characters) is rejected while any
        // 11-character text passes to the server.
        if (TextUtils.isEmpty(mMobileString) || mMobileString.length() != 11) {

            ToastUtils.s("用户手机号为空或格式不正确");
            return;
        }
        if (TextUtils.isEmpty(passwordString)) {
            ToastUtils.s("密码不可为空");
            return;
        }

        switchViewStatus(false, 50);

        ApiEngine.getInstance().login(mMobileString, passwordString, new LoginCallback() {
            @Override
            public void onSuccess(SingleResultResponse<LoginRsp> loginSingleResultResponse) {
                super.onSuccess(loginSingleResultResponse);
                // The logged-in flag is saved before the user info request and cleared if it
                // fails. The screen moves on only when that request succeeds.
                SPS.setIsLogIn(true);

                ApiEngine.getInstance().getUserInfo(LoginActivity2.this, new UserInfoCallback() {
                    @Override
                    public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                        super.onSuccess(userInfoSingleResultResponse);

                        // The form stays disabled after success so no second login can start
                        // during the exit animation.
                        switchViewStatus(false, 100);

                        ToastUtils.s("登录成功");

                        displayFinishActivityAnimator();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        super.onError(errorResponse);
                        // The logged-in flag saved before the request is undone here and on
                        // failure, so a half-completed login does not count as logged in.
                        SPS.setIsLogIn(false);
                        switchViewStatus(true, -1);
                    }

                    @Override
                    public void onFailure(Throwable t, int code, String msg) {
                        super.onFailure(t, code, msg);
                        SPS.setIsLogIn(false);
                        switchViewStatus(true, -1);
                    }
                });
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);

                // -1 shows the error state until the user picks a dialog button, which resets the
                // button to 0.
                switchViewStatus(true, -1);

                // The dialog shows the server's message; tapping outside does not close it, so one
                // of the two buttons must be chosen.
                new MaterialDialog.Builder(LoginActivity2.this)
                        .title("登录失败：")
                        .content(errorResponse.getMsg())
                        .widgetColor(getResources().getColor(R.color.accent))
                        .positiveText("忘记密码")
                        .positiveColor(getResources().getColor(R.color.accent))
                        .negativeText("重新输入")
                        .negativeColor(getResources().getColor(R.color.accent))
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Opens the password reset screen on top of this one, which stays
                                // so the user can come back and retry.
                                resetPassword();
                                switchViewStatus(true, 0);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switchViewStatus(true, 0);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                switchViewStatus(true, -1);

                ToastUtils.s("登录失败:" + msg);
            }
        });
    }

    private void resetPassword() {
        Intent intent = new Intent(LoginActivity2.this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    private void register() {
        Intent intent = new Intent(LoginActivity2.this, RegisterActivity2.class);
        startActivity(intent);

        // Finishing here means this login screen is not reached by pressing Back from
        // registration.
        finish();
    }

    /**
     * Waits 300 ms after success, then plays the ripple. All exit steps run in the animation end
     * listener, so the screen does not close before the animation finishes.
     */
    private void displayFinishActivityAnimator() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimationWrapper.addAnimatorListenerAdapter(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Get user data again.
                        ApiEngine.getInstance().getUserInfo(LoginActivity2.this, new UserInfoCallback());

                        // Any open gesture screens are finished before a new one is started, so
                        // only one instance remains in the stack.
                        ActivityManagerUtil.getInstance().finishSpecifiedActivities(GestureActivity.class);
                        Intent intent = new Intent(LoginActivity2.this, GestureActivity.class);
                        intent.putExtra("gesture_type", 1);
                        startActivity(intent);

                        // RESULT_OK lets a caller that used startActivityForResult know that login
                        // succeeded.
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.ripple_alpha_in, R.anim.ripple_alpha_out);
                    }
                });
                mAnimationWrapper.performAnimation();
            }
        }, 300);
    }

    @Override
    protected String getPageName() {
        return "LoginActivity2";
    }
}
