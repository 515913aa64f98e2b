/*
 * Phone verification screen with a title bar, a phone-number field, a code field and a "完成"
 * action. At injection it reads the locally cached user info from DataEngine. After views exist it
 * sets up the title bar and then decides what to do. With no cached info or an empty mobile number
 * it requests user info from the server; otherwise, if the mobile is marked as verified, it shows
 * a modal dialog whose exits all close the screen. The completion action checks that both fields
 * are filled and shows a toast for the first empty one.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.view.ui.Toas;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 手机认证
 */
@EActivity(R.layout.v2_activity_phone_auth)
public class SettingPhoneAuthActivity extends BaseActivity {

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;// 左上角返回
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent; // 标题内容
    @ViewById(R.id.top_right_text)
    protected TextView top_right_text; // 完成

    @ViewById(R.id.phone_auth_phonenum_tv)
    protected EditText phonenum;// 手机号码
    @ViewById(R.id.phone_auth_vcode_tv)
    protected EditText vcode; // 验证码
    @ViewById(R.id.phone_auth_vcode_bt)
    protected Button vcode_bt;  //从服务器获取验证码按钮
    
    /**
     * Read once in init; nothing in this class updates it afterwards, so loadData decides on this
     * cached copy even when it requests fresh user info.
     */
    private UserInfoPo info;
    
    @AfterInject
    void init() {
        // Runs in @AfterInject, before @AfterViews calls loadData, so info is set when loadData
        // reads it.
        info = new DataEngine().getLocalUserInfo(this);
    }
    
    @AfterViews
    void initViews() {
        initTitleBar();
        loadData();
    }
    
    /**
     * 标题
     */
    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_right_text.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);//返回图标
        top_right_text.setText("完成");
        top_left_txt.setText("设置管理");
        title_recent.setText("手机认证");//标题内容
    }
    
    /**
     * 设置好网络加数据
     */
    private void loadData() {
        // The null test comes first, so getMobile is never called on a missing record. Only this
        // branch contacts the server; the reply goes to UserInfoCallbackAdapter, and this method
        // is not run again afterwards.
        if (info == null || info.getMobile().length() == 0) {
            new DataEngine().getUserInfo(this, new UserInfoCallbackAdapter());
        } else {
            String auth_phone = info.getAuth_mobile();
            // Any value other than exactly "0", including null, is treated as already verified.
            if (!"0".equals(auth_phone)) {
                AlertDialog.Builder submitBuilder = new AlertDialog.Builder(this, R.style.dialog)
                        .setTitle("手机已认证")
                        .setMessage("您的手机号" + info.getMobile() + "已经通过认证.")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                        
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SettingPhoneAuthActivity.this.finish();
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        SettingPhoneAuthActivity.this.finish();
                                    }
                                });
                AlertDialog dialog = submitBuilder.create();
                // With touch-outside cancelling off, the dialog closes only through the button or
                // the back key via the cancel listener, and both paths finish the activity.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }
    
    /**
     * 完成
     */
    @Click(R.id.top_right_text)
    void completeAuth() {
        // The phone number is checked before the code, so at most one toast shows per tap; trim()
        // makes input of only spaces count as empty.
        if (phonenum.getText() == null || phonenum.getText().toString().trim().isEmpty()) {
            Toas.showLongToast(this, getResources().getString(R.string.phoneauth_phonemun_error_null));
            return;
        }
        if (vcode.getText() == null || vcode.getText().toString().trim().isEmpty()) {
            Toas.showLongToast(this, getResources().getString(R.string.phoneauth_vcode_error_null));
            return;
        }
        
    }
    
    /**
     * 返回
     */
    @Click(R.id.top_head_container)
    void back() {
        this.finish();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("SettingPhoneAuthActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingPhoneAuthActivity");
    }
}
