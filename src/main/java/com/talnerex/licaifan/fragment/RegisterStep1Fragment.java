/*
 * Collects the mobile number, password and password confirmation for the first registration step.
 * It checks them locally, stores them on the host activity and advances to the next step. While
 * the fragment is resumed, an RxJava loop on an io thread checks every 150 ms whether the soft
 * keyboard covers part of the window, and it delivers each result on the main thread. When the
 * keyboard appears, the top view group shrinks to height zero and is hidden; when the keyboard
 * goes away, the group grows back to its measured height. mIsKeyboardShown limits the animations
 * to one per state change.
 */
package com.talnerex.licaifan.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterStep1Fragment extends RegisterBaseFragment {
    private View mTopViewGroup;
    private EditText mEtMobile;
    private EditText mEtPassword;
    private EditText mEtConfirmPassword;
    private AppCompatCheckBox mCbAgree;
    private TextView mTvRegisterHint;
    private Button mBtnNext;

    /**
     * Full height of the top group, read after the first layout pass. It stays 0 until then, and
     * both animations scale this value.
     */
    private int mTopViewGroupHeight;
    /**
     * Last keyboard state acted on. Repeated checks with the same value start no new animator.
     */
    private boolean mIsKeyboardShown = false;
    /**
     * Loop condition of the checking thread. It is set when listening starts and cleared on pause,
     * on destroy or on error, so the loop exits after its current sleep.
     */
    private boolean mIsListenVisibilityOfKeyboard = false;
    /**
     * Handle of the keyboard subscription, kept so stopListenVisibilityOfKeyboard can dispose it.
     */
    private Disposable mKeyboardDisposable;

    public RegisterStep1Fragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_step_1, container, false);
        initFragment(v);
        return v;
    }

    /**
     * Views must be bound first, because bindListener and initView use the fields that bindView
     * sets.
     */
    private void initFragment(View v) {
        bindView(v);
        bindListener();
        initView();
    }

    private void bindView(View v) {
        mTopViewGroup = v.findViewById(R.id.top_view_group);
        mEtMobile = (EditText) v.findViewById(R.id.et_register_mobile);
        mEtPassword = (EditText) v.findViewById(R.id.et_register_password);
        mEtConfirmPassword = (EditText) v.findViewById(R.id.et_register_confirm_pwd);
        mCbAgree = (AppCompatCheckBox) v.findViewById(R.id.cb_read);
        mTvRegisterHint = (TextView) v.findViewById(R.id.register_hint);
        mBtnNext = (Button) v.findViewById(R.id.btn_next);
    }

    private void bindListener() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStep();
            }
        });
    }

    private void initView() {
        // Builds the agreement hint as HTML with one link whose href joins a custom scheme with
        // Api.BASE_URL. The LinkMovementMethod set below makes that link respond to taps.
        mTvRegisterHint.setText(Html.fromHtml("我已经阅读过" +
                "<font color='#ff0000'>" +
                "<a href='com.talnerex.licaifan://" + Api.BASE_URL + "appapi/serviceprotocol&&&服务协议' " +
                "style=\"text-decoration:none\">《服务协议》</a>" +
                "</font>" +
                "，并同意服务条款内容。"));
        mTvRegisterHint.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap on the hint outside the link toggles the check box through performClick, so it
        // behaves like a direct tap on the box.
        mTvRegisterHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCbAgree.performClick();
            }
        });

        // getHeight returns 0 before layout, so the read is posted to run after the view has been
        // measured.
        mTopViewGroup.post(new Runnable() {
            @Override
            public void run() {
                mTopViewGroupHeight = mTopViewGroup.getHeight();
            }
        });

        // Keeps the keyboard hidden when the window opens, so the top group starts fully expanded.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Each check that fails shows a toast and returns. Only when every check passes are the values
     * stored and the next step started. Example: mobile "1380000000" has 10 characters and stops
     * at the first check.
     */
    private void nextStep() {
        String mobile = mEtMobile.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String confirm = mEtConfirmPassword.getText().toString().trim();

        // Only the length is checked: exactly 11 characters after trimming the ends. The content
        // is not checked to be digits here.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtils.s("请输入正确的手机号");
            return;
        }

        // Trimmed length must fall within 8 to 16 characters inclusive.
        if (TextUtils.isEmpty(password) || (password.length() < 8) || password.length() > 16) {
            ToastUtils.s("请输入正确的密码，登录密码需为8-16位");
            return;
        }

        // This exact value is rejected even though it meets the length rule.
        if (password.equals("12345678")) {
            ToastUtils.s("您设置的密码过于简单，请重新设置");
            return;
        }

        // 判断两次是否一致
        if (TextUtils.isEmpty(confirm) || !password.equals(confirm)) {
            ToastUtils.s("两次输入的密码不一致");
            return;
        }

        if (!mCbAgree.isChecked()) {
            ToastUtils.s("请仔细阅读服务协议并同意");
            return;
        }

        // Both values are set on the host activity before startNextStep, and later steps read them
        // from there.
        mActivity.setMobile(mobile);
        mActivity.setPassword(password);

        mActivity.startNextStep();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyboard listening runs only between resume and pause.
        startListenVisibilityOfKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListenVisibilityOfKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping a second time does nothing more: the flag is cleared again and the disposable
        // is already null.
        stopListenVisibilityOfKeyboard();
    }

    /**
     * 判断键盘是否弹起
     */
    private boolean isKeyboardShown() {
        // Returns false when the host activity is null or finishing, so no window is read in that
        // case.
        return mActivity != null && !mActivity.isFinishing() ? isKeyboardShown(mActivity.getWindow().getDecorView()) : false;
    }

    /**
     * Treats the keyboard as shown when the root view's bottom lies more than 100 dp below the
     * bottom of the visible frame. Example: at density 3.0 the threshold is 300 px; a bottom of
     * 2000 and a visible bottom of 1200 give a difference of 800, so the keyboard counts as shown.
     */
    private boolean isKeyboardShown(View rootView) {
        if (rootView != null) {
            final int softKeyboardHeight = 100;
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
            int heightDiff = rootView.getBottom() - r.bottom;
            return heightDiff > softKeyboardHeight * dm.density;
        }
        return false;
    }

    private void onKeyboardShown() {
        if (!mIsKeyboardShown) {
            mIsKeyboardShown = true;
            // Over 200 ms the animator produces values from 1 to 0, and the update listener
            // applies them as a fraction of the stored height.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTopViewGroup, "foo", 1f, 0f).setDuration(200);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    // The cast truncates the result. Example: a height of 300 at value 0.5 sets
                    // 150 px.
                    mTopViewGroup.getLayoutParams().height = (int) (mTopViewGroupHeight * value);
                    mTopViewGroup.requestLayout();
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the last frame the group is set to GONE so it takes no layout space.
                    mTopViewGroup.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
        }
    }

    private void onKeyboardHidden() {
        if (mIsKeyboardShown) {
            mIsKeyboardShown = false;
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
                    // The group is made visible before the first frame, so its growing height is
                    // drawn.
                    mTopViewGroup.setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * 监视键盘的显示隐藏状态
     */
    private void startListenVisibilityOfKeyboard() {
        // The flag is set before subscribing, so the loop's first check passes.
        mIsListenVisibilityOfKeyboard = true;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Runs on an io thread, sampling every 150 ms until the flag is cleared or the
                // subscription is disposed.
                while (mIsListenVisibilityOfKeyboard && !e.isDisposed()) {
                    SystemClock.sleep(150);
                    e.onNext(isKeyboardShown());
                }
                // When the loop ends because the flag was cleared, completing lets the observer
                // expand the group again. After the subscription is disposed, RxJava 2 delivers no
                // completion.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored so a later stop can dispose it. If the activity is
                        // already finishing, it is disposed at once.
                        mKeyboardDisposable = d;
                        if (mActivity.isFinishing()) {
                            d.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the flag is cleared; the top group stays in whatever state
                        // it had.
                        mIsListenVisibilityOfKeyboard = false;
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
                    public void onComplete() {
                        onKeyboardHidden();
                    }
                });
    }

    private void stopListenVisibilityOfKeyboard() {
        // The flag is cleared first, so the loop ends even if onSubscribe has not yet stored a
        // disposable.
        mIsListenVisibilityOfKeyboard = false;
        if (mKeyboardDisposable != null) {
            mKeyboardDisposable.dispose();
            mKeyboardDisposable = null;
        }
    }

    @Override
    protected String getPageName() {
        return "RegisterStep1Fragment";
    }
}
