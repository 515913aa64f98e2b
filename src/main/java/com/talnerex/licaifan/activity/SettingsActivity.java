/*
 * Runs the settings screen: each row either starts another screen, shows a dialog, logs out, or
 * toggles fingerprint unlock. onCreate must call bindView before bindListener and initView,
 * because both of those use the view fields that bindView fills. The fingerprint switch has two
 * paths. Unchecking it only clears the stored SPS flag. Checking it stores true only after the
 * verification dialog reports a successful authentication; cancel and error put the switch back to
 * unchecked. The dialog and its callback are created once, reused for every attempt, and released
 * in onDestroy.
 */
package com.talnerex.licaifan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.FingerPrintUtil;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.utils.TrusteeshipDialogUtil;
import com.talnerex.licaifan.view.FingerPrintDialog;

/**
 * 设置界面
 */
public class SettingsActivity extends UmengAnalysisActivity {

    private Button mBtnLogout;
    private SwitchCompat mSwitchFingerPrint;
    private View mViewLoginPassword;
    private View mViewTransactionPassword;
    private View mViewGesturePassword;
    private View mViewAbout;
    private View mViewHelp;
    private View mViewFingerPrint;
    private View mDividerOfFingerPrint;

    /**
     * Created on the first verification attempt and reused after that; onDestroy releases it.
     */
    private FingerPrintDialog mFingerPrintDialog;
    /**
     * Created once and handed to the dialog on every show; its methods update the dialog, the
     * switch and the SPS flag.
     */
    private FingerPrintDialog.AuthenticationCallback mAuthenticationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must run first, since bindListener and initView call methods on the fields set here.
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mViewLoginPassword = findViewById(R.id.accounts_and_security_modifyloginpassword_bt);
        mViewTransactionPassword = findViewById(R.id.accounts_and_security_modifytradepassword_bt);
        mViewGesturePassword = findViewById(R.id.accounts_and_security_modifygesturepassword_bt);
        mDividerOfFingerPrint = findViewById(R.id.accounts_and_security_finger_print_divider);
        mViewFingerPrint = findViewById(R.id.accounts_and_security_finger_print_bt);
        mSwitchFingerPrint = (SwitchCompat)findViewById(R.id.accounts_and_security_finger_print_switch);
        mViewHelp = findViewById(R.id.setting_and_manager_help_bt);
        mViewAbout = findViewById(R.id.setting_and_manager_about_bt);
        mBtnLogout = (Button) findViewById(R.id.btn_loginout);
    }

    private void bindListener() {
        mViewLoginPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyLoginPassword();
            }
        });
        mViewTransactionPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyTransactionPassword();
            }
        });
        mViewGesturePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyGesturePassword();
            }
        });
        mViewFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row goes through the switch. performClick toggles the
                // checked state and then runs the switch's own click listener, so the row and the
                // switch follow the same path.
                mSwitchFingerPrint.performClick();
            }
        });
        mSwitchFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already shows the toggled state, so true means the user is turning
                // fingerprint unlock on.
                if (mSwitchFingerPrint.isChecked()) {
                    enableFingerPrint();
                } else {
                    disableFingerPrint();
                }
            }
        });
        mViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpPage();
            }
        });
        mViewAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutPage();
            }
        });
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle("设置");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // 设备是否支持指纹识别
        if (!FingerPrintUtil.getInstance().isDeviceSupportedFingerPrint()) {
            // Only hides the row and its divider; the checks below still run and still set the
            // switch and the stored flag.
            hideInterfaceOfFingerPrint();
        }
        // 系统是否设置了指纹
        if (!FingerPrintUtil.getInstance().isSystemEnableFingerPrint()) {
            // Without a fingerprint set up in the system, the stored flag is forced to false so
            // the switch and the preference agree.
            mSwitchFingerPrint.setChecked(false);
            SPS.setEnableFingerPrint(false);
        } else {
            // Otherwise the switch shows the stored preference.
            mSwitchFingerPrint.setChecked(SPS.getEnableFingerPrint());
        }
    }

    /**
     * 修改登录密码
     */
    private void modifyLoginPassword() {
        Intent intent = new Intent(this, ModifyLoginPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 修改交易密码
     */
    private void modifyTransactionPassword() {
        // When this flag is true, a dialog from TrusteeshipDialogUtil is shown and the password
        // web page is not opened.
        if (SPS.getIsNeedSinaPay()) {// 需要绑定新浪支付
            TrusteeshipDialogUtil.getDialogInstance(this).show();
            return;
        }
        Intent intent = new Intent(this, WebNeedLoginActivity.class);
        Bundle bundle = new Bundle();
        // The page title and a URL built from Api.BASE_URL travel inside a serializable WebBundle
        // under the key "web_bundle".
        WebBundle webBundle = new WebBundle("修改交易密码", Api.BASE_URL + "appapi/modifysinapaypassword");
        bundle.putSerializable("web_bundle", webBundle);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 修改手势密码
     */
    private void modifyGesturePassword() {
        Intent intent = new Intent(this, GestureActivity.class);
        intent.putExtra("gesture_type", 3);
        startActivity(intent);
    }

    /**
     * 显示帮助页面
     */
    private void showHelpPage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_bundle", new WebBundle("帮助中心", Api.BASE_URL + "site/help", false, 0));
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 显示关于界面
     */
    private void showAboutPage() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 退出登录
     */
    private void logout() {
        ApiEngine.getInstance().logout(this);
        ToastUtils.s("已退出登录");
        // RESULT_OK lets a caller that started this screen for a result know that logout happened
        // before the screen closed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 开启指纹识别
     */
    private void enableFingerPrint() {
        // The switch is already checked at this point. With no system fingerprint, the util's
        // dialog is shown and the switch is reverted, and the stored flag is left unchanged.
        if (FingerPrintUtil.getInstance().isSystemEnableFingerPrint()) {
            showFingerPrintVerifyDialog(this);
        } else {
            FingerPrintUtil.getInstance().showEnableFingerPrintDialog(this);
            mSwitchFingerPrint.setChecked(false);
        }
    }

    /**
     * 取消指纹识别
     */
    private void disableFingerPrint() {
        // Only the preference is written; no verification is needed to turn the feature off.
        SPS.setEnableFingerPrint(false);
    }

    /**
     * 验证指纹，验证通过则开启指纹解锁
     */
    private void showFingerPrintVerifyDialog(final Context context) {
        // Built with the context of the first call; later calls reuse this instance.
        if (mFingerPrintDialog == null) {
            mFingerPrintDialog = new FingerPrintDialog(context);
        }
        if (mAuthenticationCallback == null) {
            mAuthenticationCallback = new FingerPrintDialog.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    mFingerPrintDialog.setSuccessMessage("开启指纹验证成功");
                    // This is the only place that stores true, so turning the switch on persists
                    // only after a successful authentication.
                    SPS.setEnableFingerPrint(true);
                    Window window = getWindow();
                    if (window != null) {
                        // The dismiss is delayed by 500 ms on the decor view so the success
                        // message stays visible first. Without a window, the dialog is dismissed
                        // at once.
                        window.getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFingerPrintDialog.getDialog().dismiss();
                                mFingerPrintDialog.restore();
                            }
                        }, 500);
                    } else {
                        mFingerPrintDialog.getDialog().dismiss();
                        mFingerPrintDialog.restore();
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    // Puts the switch back to unchecked; the stored flag is not written here.
                    mSwitchFingerPrint.setChecked(false);
                    mFingerPrintDialog.setErrorMessage("开启指纹验证失败，" + errString);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                    mFingerPrintDialog.setShakingMessage(helpString.toString());
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A failed match only updates the message. The switch stays checked and the
                    // dialog is not dismissed, so the user can try again.
                    mFingerPrintDialog.setErrorMessage("无法识别，请重试");
                }
            };
        }
        // The title, texts, cancel action and callback are set again on every show of the reused
        // dialog.
        mFingerPrintDialog.setTitle("指纹验证")
                .setSubtitle("请验证您的指纹来开启指纹解锁功能")
                .setMessage("请移动手指到指纹传感器开始指纹验证")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling puts the switch back to unchecked; the stored preference is
                        // not touched.
                        mSwitchFingerPrint.setChecked(false);
                    }
                })
                .setAuthenticationCallback(mAuthenticationCallback)
                .show();
    }

    private void hideInterfaceOfFingerPrint() {
        mViewFingerPrint.setVisibility(View.GONE);
        mDividerOfFingerPrint.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if a verification was started; the callback reference is cleared
        // along with it.
        if (mFingerPrintDialog != null) {
            mFingerPrintDialog.onDestroy();
        }
        if (mAuthenticationCallback != null) {
            mAuthenticationCallback = null;
        }
    }

    @Override
    protected String getPageName() {
        return "SettingsActivity";
    }
}
