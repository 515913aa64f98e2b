/*
 * Changes the trade (payment) password. This needs an SMS verification code, the current password
 * and the new password entered twice. The stored user is loaded in init and its mobile number is
 * shown after the views are bound. The send-code button requests a code and stays disabled only
 * while that request is pending. "完成" checks the fields in order, then calls
 * DataEngine.resetPayPassword. On success the screen closes; on failure it shows a toast and stays
 * open.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置->账号与安全->修改交易密码
 *
 */
@EActivity(R.layout.v2_activity_modify_recharge_pwd)
public class SettingAccountModifyTradePasswordActivity extends BaseActivity {


    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.top_head)
    protected ImageView top_head;

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;


    @ViewById(R.id.top_right_text)
    protected TextView top_right_text;

    //手机号
    @ViewById(R.id.modify_recharge_pwd_mobilenum_tv)
    protected TextView mobile;

    //验证码
    @ViewById(R.id.modify_recharge_pwd_vcode_et)
    protected EditText vcode;

    //原始密码
    @ViewById(R.id.modify_recharge_pwd_oldpwd_et)
    protected EditText old_pwd;

    //新密码
    @ViewById(R.id.modify_recharge_pwd_newpwd_et)
    protected EditText new_pwd;

    //确认新密码
    @ViewById(R.id.modify_recharge_pwd_confirmpwd_et)
    protected EditText confirm_pwd;

    //发送验证码
    @ViewById(R.id.btn_send_code)
    protected Button btn_send_code;


    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;

    /**
     * Loaded in init before the views exist. renderView dereferences it without a null check, so a
     * stored user must exist before this screen is opened.
     */
    private UserInfoPo info;

    @AfterInject
    void init(){
        info = new DataEngine().getLocalUserInfo(this);
    }

    @AfterViews
    void initViews(){
        initTitleBar();
        renderView();
    }

    private void renderView(){
        // Calls getMobile directly, so a null info from init would throw here instead of showing a
        // blank.
        mobile.setText(info.getMobile());
    }


    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_right_text.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_right_text.setText("完成");
        top_left_txt.setText("账号与安全");
        title_recent.setText("修改交易密码");
    }


    /**
     * The verification code is checked first, then the passwords. Each check stops at the first
     * failure with one toast, and trimming makes a blank-only field count as empty.
     */
    @Click(R.id.top_right_text)
    void submitModify(){
        if(vcode.getText() ==null || vcode.getText().toString().trim().isEmpty()){
            showShortToast("验证码不能为空");
            return;
        }

        if(old_pwd.getText() == null || old_pwd.getText().toString().trim().isEmpty()){
            showShortToast("登录密码不能为空");
            return;
        }
        if(new_pwd.getText() == null || new_pwd.getText().toString().trim().isEmpty()){
            showShortToast("新的交易密码不能为空");
            return;
        }
        if(confirm_pwd.getText() == null || confirm_pwd.getText().toString().trim().isEmpty()){
            showShortToast("确认新的密码不能为空");
            return;
        }
        // Same minimum as the login screen: the trimmed new password needs at least 6 characters.
        if(new_pwd.getText().toString().trim().length()<6){
            showShortToast("交易密码由6-16位的数字、字母或字符组成");
            return ;
        }

        // The trimmed values are compared. The request then sends the new password trimmed, but
        // the old password and the verification code exactly as typed.
        if(!new_pwd.getText().toString().trim().equals(confirm_pwd.getText().toString().trim())){
            showShortToast("密码不一致");
            return;
        }

        new DataEngine().resetPayPassword(this,new_pwd.getText().toString().trim(),old_pwd.getText().toString(),vcode.getText().toString(),new SimpleCallbackAdapter<ObjectBean<Void>>(){
            // The server accepted the code and the old password, so the screen closes back to the
            // account screen.
            @Override
            public void onSuccess(ObjectBean<Void> t) {
                super.onSuccess(t);
                showShortToast("支付密码修改成功.");
                finish();
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                showShortToast("修改失败："+errorBean.getMsg());
            }

            @Override
            public void onFailure(Context ctx, Throwable t, int errorNo, String strMsg) {
                super.onFailure(ctx, t, errorNo, strMsg);
                showShortToast("修改失败："+strMsg);
            }
        });
    }


    /**
     * There is no countdown. The button is disabled only from the start of the request until one
     * of its outcomes re-enables it.
     */
    @Click(R.id.btn_send_code)
    void sendCode(){
        new DataEngine().sendUpdatePayPasswordVerifyCode(this,new SimpleCallbackAdapter<ObjectBean<Void>>(){
            @Override
            public void onStart() {
                super.onStart();
                // Disabling the button while the request is in flight stops repeated taps from
                // sending several codes at once.
                btn_send_code.setEnabled(false);
            }

            @Override
            public void onSuccess(ObjectBean<Void> t) {
                super.onSuccess(t);
                // The button is re-enabled in each outcome, so the user can request another code
                // right away.
                btn_send_code.setEnabled(true);
                showShortToast("验证码已发送,请注意查收");
            }

            // On a server rejection the button is re-enabled and the server's message is shown.
            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                btn_send_code.setEnabled(true);
                showShortToast("验证码发送失败："+errorBean.getMsg());
            }

            // A transport failure also re-enables the button. Otherwise it would stay disabled
            // until the screen is reopened.
            @Override
            public void onFailure(Context ctx, Throwable t, int errorNo, String strMsg) {
                super.onFailure(ctx, t, errorNo, strMsg);
                btn_send_code.setEnabled(true);
                showShortToast("验证码发送失败:"+strMsg);
            }
        });
    }

    @Click(R.id.top_head_container)
    void back(){
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must match the name passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("SettingAccountModifyTradePasswordActivity");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingAccountModifyTradePasswordActivity");
    }
}
