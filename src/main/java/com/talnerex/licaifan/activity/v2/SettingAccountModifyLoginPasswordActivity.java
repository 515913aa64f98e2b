/*
 * Changes the login password from three text fields: old, new and confirm. Tapping "完成" in the
 * title bar runs commitModify, which checks the input and then calls
 * DataEngine.updateLoginPassword with a callback. On success the screen shows a toast and closes.
 * On a server error or transport failure it shows the message and stays open, so the user can
 * correct the input and retry.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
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
 * 设置->账号与安全->修改登录密码
 *
 */
@EActivity(R.layout.v2_activity_modify_login_pwd)
public class SettingAccountModifyLoginPasswordActivity extends BaseActivity {
    //原始密码
    @ViewById(R.id.modify_login_pwd_oldpwd_et)
    protected EditText old_pwd;

    //新密码
    @ViewById(R.id.modify_login_pwd_newpwd_et)
    protected EditText new_pwd;

    //确认新密码
    @ViewById(R.id.modify_login_pwd_confirmpwd_et)
    protected EditText confirm_pwd;

    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.top_head)
    protected ImageView top_head;

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;


    @ViewById(R.id.top_right_text)
    protected TextView top_right_text;

    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;


    /**
     * Nothing needs loading before the views are bound, because all input comes from the fields.
     */
    @AfterInject
    void init(){

    }

    @AfterViews
    void initViews(){
        initTitleBar();
    }


    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_right_text.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_right_text.setText("完成");
        top_left_txt.setText("账号与安全");
        title_recent.setText("修改登录密码");
    }


    /**
     * The checks run in a fixed order and stop at the first failure, showing one toast each.
     * Values are trimmed first, so a field holding only spaces counts as empty.
     */
    @Click(R.id.top_right_text)
    void commitModify(){
        if(old_pwd.getText() == null || old_pwd.getText().toString().trim().isEmpty()){
            showShortToast("原始的登录密码不能为空");
            return;
        }
        if(new_pwd.getText() == null || new_pwd.getText().toString().trim().isEmpty()){
            showShortToast("新的登录密码不能为空");
            return;
        }
        if(confirm_pwd.getText() == null || confirm_pwd.getText().toString().trim().isEmpty()){
            showShortToast("确认新的密码不能为空");
            return;
        }
        // The trimmed new password must be at least 6 characters. For example, " ab12c " trims to
        // 5 characters and is rejected here.
        if(new_pwd.getText().toString().trim().length()<6){
            showShortToast("登录密码由6-16位的数字、字母或字符组成");
            return ;
        }

        // Both values are compared after trimming, so "abc123 " matches "abc123". The request then
        // sends the new password trimmed and the old password exactly as typed.
        if(!new_pwd.getText().toString().trim().equals(confirm_pwd.getText().toString().trim())){
            showShortToast("密码不一致");
            return;
        }

        //请求重设密码
        new DataEngine().updateLoginPassword(this,new_pwd.getText().toString().trim(),old_pwd.getText().toString(),new SimpleCallbackAdapter<ObjectBean<Void>>(){
            // On success the screen closes, which returns the user to the account screen that
            // opened it.
            @Override
            public void onSuccess(ObjectBean<Void> t) {
                super.onSuccess(t);
                showShortToast("密码重设成功.");
                finish();
            }

            // A server-side rejection shows its message from ErrorBean. The fields keep their
            // contents for another attempt.
            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                showShortToast("重设失败："+errorBean.getMsg());
            }

            // A network or transport failure shows strMsg instead, since no ErrorBean is available
            // in this case.
            @Override
            public void onFailure(Context ctx, Throwable t, int errorNo, String strMsg) {
                super.onFailure(ctx, t, errorNo, strMsg);
                showShortToast("重设失败："+strMsg);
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
        // The page name differs from the class name. It still has to match the one used in onPause
        // so that the start and end are paired.
        MobclickAgent.onPageStart("SettingModifyLoginPasswordActivity");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingModifyLoginPasswordActivity");
    }
}
