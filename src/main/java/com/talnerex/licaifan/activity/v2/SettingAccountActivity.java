/*
 * Shows the account-and-security settings screen. The stored user is read once in init, and
 * initViews later uses it to fill in the title bar and the mobile number. Tapping an item opens
 * the login-password screen, the trade-password screen or the gesture screen. onResume and onPause
 * mark the page's start and end for Umeng analytics.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.engine.v2.DataEngine;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 账号与安全
 *
 */
@EActivity(R.layout.v2_activity_accounts_and_security)
public class SettingAccountActivity extends BaseActivity {

    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.top_head)
    protected ImageView top_head;

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;

    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;

    @ViewById(R.id.accounts_and_security_phoneno_tv)
    protected TextView phone_no;

    private UserInfoPo info;

    @AfterInject
    void init(){
        // Returns null when no user is stored locally. That case is handled in renderView.
        info = new DataEngine().getLocalUserInfo(this);
    }

    @AfterViews
    void initViews(){
        initTitleBar();
        renderView();
    }


    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("设置管理");
        title_recent.setText("账号与安全");
    }


    private void renderView(){
        // With no stored user the field is blank instead of throwing. Otherwise it shows the
        // stored mobile number as is.
        phone_no.setText(info==null?"":info.getMobile());
    }

    @Click(R.id.accounts_and_security_modify_loginpwd_item)
    void modifyLoginPwd(){
        openActivity(SettingAccountModifyLoginPasswordActivity_.class);
    }

    @Click(R.id.accounts_and_security_modify_rechpwd_item)
    void modifyTradePwd(){
        openActivity(SettingAccountModifyTradePasswordActivity_.class);
    }

    @Click(R.id.accounts_and_security_modify_geskpwd_item)
    void modifyGesturePwd(){
        // An explicit Intent is built here so that the gesture_type extra can be attached before
        // starting.
        Intent i = new Intent(this,GestureActivity_.class);
        i.putExtra("gesture_type", 1);
        startActivity(i);
    }

    @Click(R.id.top_head_container)
    void back(){
        this.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause so that Umeng can pair
        // the start and end of the visit.
        MobclickAgent.onPageStart("SettingAccountActivity");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingAccountActivity");
    }
}
