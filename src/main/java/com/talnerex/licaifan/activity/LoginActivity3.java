/*
 * Runs a login screen that checks the mobile number and password, calls ApiEngine.login and then
 * takes one of two paths. If the response status is "mobile_valid", it sends the user to
 * ValidateMobileActivity and resumes in onActivityResult. Otherwise it fetches the user info,
 * plays a ripple animation and opens GestureActivity. switchViewStatus locks or unlocks the inputs
 * and sets the button's progress at every step of this flow. While the screen is resumed, a
 * background loop checks every 150 ms whether the soft keyboard is showing, and the main thread
 * collapses or restores the top view group to match.
 */
package com.talnerex.licaifan.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity3 extends UmengAnalysisActivity {

    /**
     * Request code for ValidateMobileActivity; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_CODE_VALIDATE_MOBILE = 1;
    /**
     * Keyboard state last acted on. The poller reports the state every 150 ms even when nothing
     * changed, so this flag makes onKeyboardShown and onKeyboardHidden animate only on a real
     * change.
     */
    private boolean mIsKeyboardShown = false;
    /**
     * Written on the main thread and read by the polling loop on an io thread, hence volatile.
     * Setting it to false lets the loop exit after its current sleep.
     */
    private volatile boolean mIsListenVisibilityOfKeyboard = false;

    private View mTopViewGroup;
    private TextInputEditText mEtMobile;
    /**
     * Starts as the number stored in SPS and is replaced by the field's text on each login
     * attempt.
     */
    private String mMobileString;
    private TextInputEditText mEtPassword;
    private ActionProcessButton mBtnLogin;
    private Wrapper mAnimationWrapper;
    private View mViewForgetPassword;
    private View mViewRegister;
    private LinearLayout mBottomViewGroup;
    /**
     * Full height of the top view group after its first layout, which the keyboard animations
     * scale between zero and full. It stays 0 until the runnable posted in initView has run.
     */
    private int mTopViewGroupHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login3);
        initActivity();
    }

    /**
     * Views must be looked up before the listener, data and view setup steps dereference them, so
     * bindView has to come first.
     */
    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mTopViewGroup = findViewById(R.id.top_view_group);
        mEtMobile = (TextInputEditText) findViewById(R.id.et_mobile);
        mEtPassword = (TextInputEditText) findViewById(R.id.et_password);
        mBtnLogin = (ActionProcessButton) findViewById(R.id.btn_login);
        mAnimationWrapper = (Wrapper) findViewById(R.id.ripple_animation_wrapper);
        mBottomViewGroup = (LinearLayout) findViewById(R.id.bottom_view_group);
        mViewForgetPassword = findViewById(R.id.tv_forget_password);
        mViewRegister = findViewById(R.id.tv_register);
    }

    private void bindListener() {
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mViewForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        mViewRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
    }

    /**
     * Starts the RSA public key request at screen creation; its result is handled entirely inside
     * RsaPublicKeyCallback.
     */
    private void initData() {
        ApiEngine.getInstance().getRSAPublicKey(new RsaPublicKeyCallback());
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("登录");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mAnimationWrapper.setRippleColor(getResources().getColor(R.color.primary));
        fillData();
        // getHeight returns 0 before layout, so the height is read in a runnable posted to the
        // view, which runs after the view has been laid out.
        mTopViewGroup.post(new Runnable() {
            @Override
            public void run() {
                mTopViewGroupHeight = mTopViewGroup.getHeight();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sets the flag and subscribes a polling loop; onDestroy clears the flag,
        // which ends the loop.
        startListenVisibilityOfKeyboard();
        ConcurrentUtil.getInstance().setShowLoginView(true);
    }

    @Override
    protected void onDestroy() {
        ConcurrentUtil.getInstance().setShowLoginView(false);
        stopListenVisibilityOfKeyboard();
        super.onDestroy();
    }

    private void fillData() {

        // 从本地读取手机号，填充默认值
        mMobileString = SPS.getMobile();
        if (!TextUtils.isEmpty(mMobileString)) {
            mEtMobile.setText(mMobileString);
        }
    }

    /**
     * Progress values used here are 50 while a request runs, 100 after success, -1 after an error
     * and 0 to return the button to its normal state.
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
        // Only the length is checked: a 10-digit number is rejected, while any 11 characters pass.
        if (TextUtils.isEmpty(mMobileString) || mMobileString.length() != 11) {
            ToastUtils.s("用户手机号为空或格式不正确");
        } else if (TextUtils.isEmpty(passwordString)) {
            ToastUtils.s("密码不可为空");
        } else {
            // Inputs are locked while the request is pending, so a second tap cannot send a
            // duplicate login.
            switchViewStatus(false, 50);
            ApiEngine.getInstance().login(mMobileString, passwordString, new LoginCallback() {
                @Override
                public void onSuccess(SingleResultResponse<LoginRsp> loginSingleResultResponse) {
                    // On a "mobile_valid" status the base onSuccess is skipped and the returned
                    // mobile and ticket go to ValidateMobileActivity. The inputs stay locked until
                    // onActivityResult decides what happens next.
                    if (loginSingleResultResponse.getStatus().equals("mobile_valid")) {
                        switchViewStatus(false, 50);
                        String mobile = loginSingleResultResponse.getData().getMobile();
                        String ticket = loginSingleResultResponse.getData().getTicket();
                        Intent intent = new Intent(LoginActivity3.this,
                                ValidateMobileActivity.class);
                        intent.putExtra(ValidateMobileActivity.MOBILE_KEY, mobile);
                        intent.putExtra(ValidateMobileActivity.TICKET_KEY, ticket);
                        startActivityForResult(intent, REQUEST_CODE_VALIDATE_MOBILE);
                    } else {
                        // Any other status runs the base callback's handling first and then
                        // requests the user info.
                        super.onSuccess(loginSingleResultResponse);
                        getUserInfoAndFinishActivity();
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    super.onError(errorResponse);
                    // The button shows its error state while the dialog is open. Either dialog
                    // choice resets it to 0 and re-enables the inputs, and the dialog cannot be
                    // dismissed by touching outside it.
                    switchViewStatus(true, -1);
                    new MaterialDialog.Builder(LoginActivity3.this)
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
                    // A transport-level failure shows a toast instead of the dialog shown for a
                    // server error response.
                    super.onFailure(t, code, msg);
                    switchViewStatus(true, -1);
                    ToastUtils.s("登录失败:" + msg);
                }
            });
        }
    }

    /**
     * Reached either directly after a successful login or after mobile validation returns
     * RESULT_OK.
     */
    private void getUserInfoAndFinishActivity() {
        // The logged-in flag is stored before the user-info request is sent and cleared if it fails.
        SPS.setIsLogIn(true);
        ApiEngine.getInstance().getUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);
                // Inputs stay disabled at 100 so nothing can be edited while the closing animation
                // plays.
                switchViewStatus(false, 100);
                ToastUtils.s("登录成功");
                displayFinishActivityAnimator();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VALIDATE_MOBILE) {
            if (resultCode == RESULT_OK) {
                getUserInfoAndFinishActivity();
            } else {
                // A cancelled validation or any other result unlocks the inputs with the button
                // back in its normal state.
                switchViewStatus(true, 0);
            }
        }
    }

    private void resetPassword() {
        Intent intent = new Intent(LoginActivity3.this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    private void register() {
        Intent intent = new Intent(LoginActivity3.this, RegisterActivity.class);
        startActivity(intent);
        // The login screen is closed, so backing out of registration does not return here.
        finish();
    }

    @Override
    protected String getPageName() {
        return "LoginActivity3";
    }

    /**
     * Waits 300 ms, then runs the ripple animation. When the ripple ends, the user info is
     * requested again with a default callback and open GestureActivity instances are finished. A
     * new one is then started with gesture_type 1, RESULT_OK is returned to the caller and the
     * screen finishes with a fade transition.
     */
    private void displayFinishActivityAnimator() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimationWrapper.addAnimatorListenerAdapter(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ApiEngine.getInstance().getUserInfo(LoginActivity3.this, new UserInfoCallback());
                        ActivityManagerUtil.getInstance().finishSpecifiedActivities(GestureActivity.class);
                        Intent intent = new Intent(LoginActivity3.this, GestureActivity.class);
                        intent.putExtra("gesture_type", 1);
                        startActivity(intent);
                        // The polling loop is stopped before finishing so it stops driving layout
                        // changes on a closing screen.
                        stopListenVisibilityOfKeyboard();
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.ripple_alpha_in, R.anim.ripple_alpha_out);
                    }
                });
                mAnimationWrapper.performAnimation();
            }
        }, 300);
    }

    private boolean isKeyboardShown() {
        return isKeyboardShown(getWindow().getDecorView());
    }

    /**
     * The keyboard is judged visible when it hides more than 100 dp of the window. For example, at
     * density 3 the threshold is 300 px; a root bottom of 1920 with a visible bottom of 1100 gives
     * 820 > 300, so the keyboard counts as shown. A null view yields false.
     */
    private boolean isKeyboardShown(View rootView) {
        boolean result = false;
        if (rootView != null) {
            final Rect visibleFrame = new Rect();
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            final float density = rootView.getResources().getDisplayMetrics().density;
            int heightDiff = rootView.getBottom() - visibleFrame.bottom;

            /*
             * Check whether the difference of height is greater than 100dp,
             * which is taken as the minimum keyboard height.
             */
            if (heightDiff > 100 * density) {
                result = true;
            }
        }
        return result;
    }

    private void onKeyboardShown() {
        if (!mIsKeyboardShown) {
            mIsKeyboardShown = true;
            // Animates from 1 to 0 over 200 ms, and the update listener sets the height to the
            // stored height times the value. For example, 600 px at value 0.5 gives 300 px. When
            // the animation ends the group is made GONE, and the bottom group's gravity moves to
            // the top so the form rises above the keyboard.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTopViewGroup, "foo", 1f, 0f).setDuration(200);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    mTopViewGroup.getLayoutParams().height = (int) (mTopViewGroupHeight * value);
                    mTopViewGroup.requestLayout();
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mTopViewGroup.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
            mBottomViewGroup.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    private void onKeyboardHidden() {
        if (mIsKeyboardShown) {
            mIsKeyboardShown = false;
            // The reverse animation runs from 0 to 1. The group is made visible at the start so
            // its growth can be seen, and the bottom group's gravity returns to the bottom.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTopViewGroup, "foo", 0f, 1f).setDuration(200);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    mTopViewGroup.getLayoutParams().height = (int) (mTopViewGroupHeight * value);
                    mTopViewGroup.requestLayout();
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mTopViewGroup.setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.start();
            mBottomViewGroup.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The loop runs on an io thread, sleeping 150 ms between checks and emitting each result,
     * which is observed on the main thread. The flag is checked on every iteration, so a stop
     * takes effect within about one sleep, after which onComplete fires.
     */
    private void startListenVisibilityOfKeyboard() {
        mIsListenVisibilityOfKeyboard = true;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                while (mIsListenVisibilityOfKeyboard) {
                    SystemClock.sleep(150);
                    e.onNext(isKeyboardShown());
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // If the activity is already finishing, the subscription is disposed at
                        // once so that no keyboard updates reach it.
                        if (isFinishing()) {
                            d.dispose();
                        }
                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            onKeyboardShown();
                        } else {
                            onKeyboardHidden();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error in the loop clears the flag so the listening state reflects
                        // that no loop is running.
                        mIsListenVisibilityOfKeyboard = false;
                    }

                    @Override
                    public void onComplete() {
                        // After the loop stops, the layout is restored to its keyboard-hidden
                        // state.
                        onKeyboardHidden();
                    }
                });
    }

    private void stopListenVisibilityOfKeyboard() {
        mIsListenVisibilityOfKeyboard = false;
    }

}
