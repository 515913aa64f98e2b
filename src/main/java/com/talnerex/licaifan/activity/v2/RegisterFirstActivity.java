/*
 * Collects the mobile number, password and confirmation for the first registration step. On Next
 * it checks them and passes the mobile number and password to RegisterSecondActivity_ with request
 * code 3003. Check icons beside each field follow the same length and match rules while the user
 * types. The agreement box starts checked, and the login and protocol links open other screens.
 */
package com.talnerex.licaifan.activity.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.network.Api;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_register_first)
public class RegisterFirstActivity extends LinkedBaseActivity {

	@ViewById(R.id.iv_confirm)
	protected ImageView iv_confirm;

	@ViewById(R.id.iv_rg_pwd)
	protected ImageView iv_pwd;

	@ViewById(R.id.iv_rg_mobile)
	protected ImageView iv_mobile;

	@ViewById(R.id.title_recent)
	protected TextView title_recent;

	@ViewById(R.id.top_head_container)
	protected FrameLayout top_head_container;

	@ViewById(R.id.top_head)
	protected ImageView top_head;

	@ViewById(R.id.top_left_txt)
	protected TextView top_left_txt;

	@ViewById(R.id.top_right_text)
	protected TextView top_right_text;

	@ViewById(R.id.et_register_moblie)
	protected EditText et_mobile;
	
	@ViewById(R.id.et_register_password)
	protected EditText et_pwd;
	
	@ViewById(R.id.et_register_confirm_pwd)
	protected EditText et_confirm;

	@ViewById(R.id.cb_read)
	protected CheckBox cb_read;

	@AfterViews
	void initViews() {
		initTitleBar();
		renderView();
	}

	private void initTitleBar() {
		top_head_container.setVisibility(View.VISIBLE);
		top_head.setVisibility(View.GONE);

		top_right_text.setVisibility(View.VISIBLE);
		top_left_txt.setText("取消");
		top_right_text.setText("下一步");
		title_recent.setText("注册");
	}

	private void renderView() {
		// Starts checked, so onNextStep's agreement check passes unless the user clears it.
		cb_read.setChecked(true);
	}

	/**
	 * 用户登录
	 */
	@Click(R.id.tv_login)
	void onLogin() {
		// Switches to login and closes registration.
		openActivity(LoginActivity_.class);
		finish();
	}

	/**
	 * 服务协议
	 */
	@Click(R.id.tv_agree)
	void onProtocol() {
		Bundle bundle = new Bundle();
		// Opens the service protocol page, built from Api.BASE_URL, in the shared web view screen
		// with request code 0.
		bundle.putSerializable("web_bundle", new WebBundle("服务协议",Api.BASE_URL + "appapi/serviceprotocol","返回",false,0));
		openActivity(WebviewBaseActivity_.class,bundle,0);
	}

	@Click(R.id.top_right_text)
	void onNextStep() {
		// Checks run in order and the first failure shows a toast and returns: the mobile number
		// must have exactly 11 characters of any kind, the password at least 6, the confirmation
		// must match the password, and the agreement box must be checked.
		String mobile = et_mobile.getText().toString();
		String password = et_pwd.getText().toString();
		String confirm = et_confirm.getText().toString();
		if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
			showShortToast("请输入正确的手机号.");
			return;
		}
		
		if(TextUtils.isEmpty(password) || password.length() < 6){
			showShortToast("请输入正确的密码.");
			return;
		}
		
		if(TextUtils.isEmpty(confirm) || !password.equals(confirm)){
			showShortToast("两次输入的密码不一致.");
			return;
		}
		
		if(!cb_read.isChecked()){
			showShortToast("请仔细阅读服务协议.");
			return;
		}
		
		Bundle bundle = new Bundle();
		// The receiving screen must read these exact keys.
		bundle.putString("moblie", mobile);
		bundle.putString("password", password);
		openActivity(RegisterSecondActivity_.class,bundle,3003);
	}

	/**
	 * Closes the screen when the view with this numeric id is clicked.
	 */
	@Click(2131362999)
	void onFinish() {
		finish();
	}
	
	@TextChange({R.id.et_register_moblie,R.id.et_register_password,R.id.et_register_confirm_pwd})
    void onTextChanges(TextView tv, CharSequence text) {
         //检测输入
		if(et_mobile.getText().toString().length() == 11){
			iv_mobile.setVisibility(View.VISIBLE);
		}else{
			iv_mobile.setVisibility(View.GONE);
		}
		if( et_pwd.getText().toString().length() >= 6){
			iv_pwd.setVisibility(View.VISIBLE);
		}else{
			iv_pwd.setVisibility(View.GONE);
		}
		
		if( et_confirm.getText().toString().length() >= 6
				&& et_confirm.getText().toString().equals(et_pwd.getText().toString())){
			iv_confirm.setVisibility(View.VISIBLE);
		}else{
			iv_confirm.setVisibility(View.GONE);
		}
    }
}
