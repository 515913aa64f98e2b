/*
 * Lets the user sign in with a mobile number and password, prefilling the number saved after the
 * last successful login. A tap on the login button checks the input, locks the form through
 * switchViewStatus and calls DataEngine.login. On success it requests user info, sets
 * GlobalValues.isLogin, saves the mobile and opens GestureActivity_ with gesture_type 1 before
 * finishing. A server error unlocks the form and shows a dialog that offers the forgot-password
 * fragment. A transport failure unlocks the form and shows a toast.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.fragment.ForgetPwdFirstFragment;
import com.talnerex.licaifan.tools.SPService;
import com.talnerex.licaifan.view.ui.Toas;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登陆Activity
 */
@EActivity(R.layout.v2_activity_login)
public class LoginActivity extends LinkedBaseActivity {
	@ViewById(R.id.top_head_container)
	protected FrameLayout top_head_container;
	@ViewById(R.id.top_head)
	protected ImageView top_head;
	@ViewById(R.id.top_left_txt)
	protected TextView top_left_txt;
	@ViewById(R.id.top_right_text)
	protected TextView top_right_text;

	@ViewById(R.id.et_mobile)
	protected EditText et_mobile;
	@ViewById(R.id.et_password)
	protected EditText et_password;
	@ViewById(R.id.title_recent)
	protected TextView title_recent;
	@ViewById(R.id.btn_login)
	protected ActionProcessButton btn_login;
	/**
	 * Prefilled from SPService in renderView and overwritten with the typed text on each login
	 * tap; the success callback reads it to save the number that was submitted.
	 */
	private String mobile;

	@AfterViews
	void initViews() {
		setSlideable(false);
		initTitleBar();
		renderView();
	}

	private void initTitleBar() {
		top_head_container.setVisibility(View.VISIBLE);
		top_head.setVisibility(View.GONE);
		top_right_text.setVisibility(View.VISIBLE);
		top_left_txt.setText("取消");
		top_right_text.setText("注册");
		title_recent.setText("登录");
	}

	private void renderView() {
		// The field is set only when a non-empty number was stored, so a first run leaves the
		// layout's own content.
		mobile = new SPService(this).getMobile();
		if (!TextUtils.isEmpty(mobile)) {
			et_mobile.setText(mobile);
		}
	}

	@Click(R.id.btn_login)
	void onLogin() {
		mobile = et_mobile.getText().toString();
		String pwd = et_password.getText().toString();
		// Only the length is checked: exactly 11 characters, with no digit test. A 10-character
		// entry shows the format toast, while 11 letters pass and are sent.
		if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
			if (TextUtils.isEmpty(pwd)) {
				Toas.showShortToast(this, "密码不可为空");
			} else {
				// Locking the button and both fields before the request stops a second submit
				// while one is pending; progress 50 shows the button as busy.
				switchViewStatus(false, 50);
				new DataEngine().login(this, mobile, pwd,
						new LoginCallbackAdapter() {
							@Override
							public void onSuccess(
									ObjectBean<LoginRsp> t) {
								super.onSuccess(t);
								// The controls stay disabled at full progress because the activity
								// finishes a few lines later.
								switchViewStatus(false, 100);
								showShortToast("登录成功");
								// The user info request is not awaited, so navigation goes ahead
								// whatever it returns.
								new DataEngine().getUserInfo(
										LoginActivity.this,
										new UserInfoCallbackAdapter());
								// 全局变量赋值
								GlobalValues.isLogin = true;
								// Stored so that renderView can prefill this number on the next
								// visit.
								new SPService(LoginActivity.this)
										.setMobile(mobile);
								Intent intent= new Intent(LoginActivity.this, GestureActivity_.class);
								// Type 1 marks the gesture screen as opened after a login;
								// MainActivity passes 2 when the app starts already logged in.
								intent.putExtra("gesture_type", 1);
								startActivity(intent);
								finish();
							}

							@Override
							public void onError(Context ctx,
									ErrorBean errorBean) {
								super.onError(ctx, errorBean);
								// Unlocks the form and sets progress to -1 so the user can edit
								// and retry.
								switchViewStatus(true, -1);
								AlertDialog.Builder builder = new AlertDialog.Builder(
										ctx, R.style.dialog)
										.setMessage(errorBean.getMsg())
										.setTitle("登录提示")
										.setNegativeButton(
												"忘记密码",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														SharedFragmentActivity
																.startFragmentActivity(
																		LoginActivity.this,
																		ForgetPwdFirstFragment.class,
																		null);
													}
												})
										.setPositiveButton("重新输入", null);
								AlertDialog dialog = builder.create();
								// The user has to pick a button; the positive button has no
								// listener and only closes the dialog.
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
							};

							@Override
							public void onFailure(Context ctx,
									Throwable t, int code, String error) {
								super.onFailure(ctx, t, code, error);
								// The toast appends the raw error text passed to the callback.
								switchViewStatus(true, -1);
								Toas.showShortToast(LoginActivity.this, "登录失败:"
										+ error);
							}
						});
			}
		} else {
			Toas.showShortToast(this, "用户手机号为空或格式不正确.");
		}
	}

	/**
	 * A single switch for the button, both input fields and the button's progress value, so these
	 * never get out of step.
	 */
	private void switchViewStatus(boolean isEnable, int progress) {
		btn_login.setEnabled(isEnable);
		et_password.setEnabled(isEnable);
		et_mobile.setEnabled(isEnable);
		btn_login.setProgress(progress);
	}

	@Click(R.id.top_right_text)
	void onRegister() {
		// Registration opens with request code 3001.
		openActivity(RegisterFirstActivity_.class, null, 3001);
	}

	@Click(R.id.top_left_txt)
	void onFinish() {
		finish();
	}

	@Click(R.id.btn_forget_password)
	void onForgetPassword() {
		// Opens the same forgot-password fragment as the error dialog's negative button.
		SharedFragmentActivity.startFragmentActivity(this,
				ForgetPwdFirstFragment.class, null);
	}
}
