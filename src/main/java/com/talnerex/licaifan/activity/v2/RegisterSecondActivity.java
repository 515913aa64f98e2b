/*
 * Collects the SMS code, pay password and its confirmation, plus an optional real name and ID
 * number, for the mobile number and login password handed over by the previous screen. Tapping the
 * code button sends a code request and starts a 60-second countdown on a background thread. That
 * thread and the UI thread share count and stopThread. Tapping the right title text validates the
 * input and calls register. On success it logs in with the same mobile and login password, fetches
 * user info, marks the session logged in, saves the mobile and opens gesture setup. When gesture
 * setup returns 4002, the success screen opens with the register response and the linked screens
 * close.
 */
package com.talnerex.licaifan.activity.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.bean.vo.RegisterRsp;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.SPService;
import com.talnerex.licaifan.view.ui.Toas;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 输入验证码和密码
 */
@EActivity(R.layout.v2_activity_register_second)
public class RegisterSecondActivity extends LinkedBaseActivity {

	@ViewById(R.id.top_head_container)
	protected FrameLayout top_head_container;
	// 右图按钮布局
	@ViewById(R.id.top_head)
	protected ImageView top_head;

	// 左文字
	@ViewById(R.id.top_left_txt)
	protected TextView top_left_txt;
	// 右文字
	@ViewById(R.id.top_right_text)
	protected TextView top_right_text;

	@ViewById(R.id.tv_2_showmobile)
	protected TextView tv_mobile;

	@ViewById(R.id.et_register_vcode)
	protected EditText et_vcode;

	@ViewById(R.id.et_register_pay_pwd)
	protected EditText et_pay_pwd;

	@ViewById(R.id.et_register_confirm_pay_pwd)
	protected EditText et_confirm;

	@ViewById(R.id.et_register_realname)
	protected EditText et_realname;

	@ViewById(R.id.et_register_idcard)
	protected EditText et_idcard;

	@ViewById(R.id.iv_vcode)
	protected ImageView iv_vcode;

	@ViewById(R.id.iv_pay_pwd)
	protected ImageView iv_pay_pwd;

	@ViewById(R.id.iv_confirm_pay)
	protected ImageView iv_confirm;

	@ViewById(R.id.iv_realname)
	protected ImageView iv_realname;

	@ViewById(R.id.iv_idcard)
	protected ImageView iv_idcard;

	@ViewById(R.id.title_recent)
	protected TextView title_recent;

	@ViewById(R.id.btn_register_second_vcode)
	protected Button btn_get_vcode;

	/**
	 * Comes from the intent and is never typed here; it is sent both to register and to the
	 * automatic login that follows.
	 */
	private String loginPassword;
	private String mobile;
	/**
	 * Seconds left on the countdown. The background thread decrements it, the UI thread reads it
	 * for the button label, and the stop state resets it to 60.
	 */
	private int count = 60;
	/**
	 * Set only when register succeeds and forwarded to the success screen in onResult.
	 */
	private RegisterRsp registerRsp;

	/**
	 * Written on the main thread in onDestroy and read by the countdown thread, so volatile makes
	 * the write visible and lets the loop exit.
	 */
	private volatile boolean stopThread = false;

	@AfterInject
	void init() {
		// The extras key is spelled "moblie" and must match the sender. getExtras() is
		// dereferenced directly, so the activity has to be started with extras.
		mobile = getIntent().getExtras().getString("moblie");
		loginPassword = getIntent().getExtras().getString("password");
	}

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
		tv_mobile.setText(mobile);
	}

	@Click(R.id.btn_register_second_vcode)
	void sendVcode() {
		// Made unclickable before the countdown starts, so a second tap cannot start a second
		// countdown; only changeVcodeViewWhenTimeStop makes it clickable again.
		btn_get_vcode.setClickable(false);
		// Because of @Background this call only queues the countdown and returns at once, so the
		// request below is sent immediately. The countdown runs whether or not the send succeeds.
		heartCall();
		new DataEngine().sendRegisterVerifyCode(RegisterSecondActivity.this,
				mobile, new SimpleCallbackAdapter<ObjectBean<Void>>() {

					@Override
					public void onSuccess(ObjectBean<Void> t) {
						super.onSuccess(t);
						showShortToast("验证码已发送，请注意查收.");
					}

					@Override
					public void onFailure(Context ctx, Throwable t,
							int errorNo, String strMsg) {
						super.onFailure(ctx, t, errorNo, strMsg);
						showShortToast("发送失败.");
					}

					@Override
					public void onError(Context ctx, ErrorBean errorBean) {
						super.onError(ctx, errorBean);
						showShortToast("发送失败:" + errorBean.getMsg());
					}

				});
	}

	@Background(id = "heart_call_method")
	void heartCall() {
		// Trace: count 60 shows labels from 60 down to 1, one per second, then count reaches 0 and
		// the stop state applies. If stopThread is set mid-loop, the loop exits with count above 0
		// and the stop state is skipped.
		if (!stopThread) {
			while (count > 0 && !stopThread) {
				changeVcodeViewWhenTimeReduce();
				SystemClock.sleep(1000);
				count--;
			}
			if (count <= 0) {
				changeVcodeViewWhenTimeStop();
			}
		}
	}

	@UiThread
	void changeVcodeViewWhenTimeReduce() {
		// Updates posted from the background thread can arrive after finish(), so views are
		// touched only while the activity is still alive.
		if (!RegisterSecondActivity.this.isFinishing()) {
			btn_get_vcode.setText(new StringBuilder(String.valueOf(count))
					.append("秒后获取").toString());
			btn_get_vcode.setBackgroundColor(getResources().getColor(
					R.color.lcf_grayline));
		}
	}

	@UiThread
	void changeVcodeViewWhenTimeStop() {
		if (!RegisterSecondActivity.this.isFinishing()) {
			btn_get_vcode.setClickable(true);
			btn_get_vcode.setText("重新获取");
			btn_get_vcode.setBackgroundColor(getResources().getColor(
					R.color.lcf_button));
			// Resetting here means the next tap counts down from 60 again.
			count = 60;
		}
	}

	@Click(R.id.top_left_txt)
	void onFinish() {
		finish();
	}

	@Click(R.id.top_right_text)
	void onRegister() {
		String vcode = et_vcode.getText().toString();
		String pay_pwd = et_pay_pwd.getText().toString();
		String confirm = et_confirm.getText().toString();
		String realname = et_realname.getText().toString();
		String idcard = et_idcard.getText().toString();
		// Checks run in order and only the first failure is shown: the code must be exactly 6
		// characters, the pay password at least 6, and the confirmation equal to it. Real name and
		// ID number are not checked.
		if (TextUtils.isEmpty(vcode) || vcode.length() != 6) {
			Toas.showShortToast(this, "验证码输入格式错误.");
		} else if (TextUtils.isEmpty(pay_pwd) || pay_pwd.length() < 6) {
			Toas.showShortToast(this, "支付密码格式错误");
		} else if (TextUtils.isEmpty(confirm) || !confirm.equals(pay_pwd)) {
			Toas.showShortToast(this, "两次输入的密码不一致.");
		} else {

			// Blocks a second tap from submitting again while the request is outstanding; a failed
			// register enables it again.
			top_right_text.setEnabled(false);
			new DataEngine().register(RegisterSecondActivity.this, mobile,
					vcode, loginPassword, pay_pwd, "" + realname, "" + idcard,
					"android_wandoujia",
					new SimpleCallbackAdapter<ObjectBean<RegisterRsp>>() {

						@Override
						public void onSuccess(ObjectBean<RegisterRsp> t) {
							super.onSuccess(t);
							showShortToast("注册成功.");
							// Kept before the automatic login because onResult needs it after
							// gesture setup returns.
							registerRsp = t.getData();
							new DataEngine().login(RegisterSecondActivity.this,
									mobile, loginPassword,
									new LoginCallbackAdapter() {

										@SuppressLint("NewApi")
										@Override
										public void onSuccess(
												ObjectBean<LoginRsp> t) {
											super.onSuccess(t);
											// The register onSuccess path leaves open the progress
											// dialog shown in onStart, so it stays up through
											// login and is closed here or in the login failure
											// handlers.
											dismissProgressDialog();
											// 成功后，请求个人信息
											new DataEngine()
													.getUserInfo(RegisterSecondActivity.this,
															new UserInfoCallbackAdapter());
											// 将登陆标志置为true
											GlobalValues.isLogin = true;
											new SPService(
													RegisterSecondActivity.this)
													.setMobile(mobile);
											Intent intent = new Intent(
													RegisterSecondActivity.this,
													GestureActivity_.class);
											intent.putExtra("gesture_type", 1);
											// Request code 4001 is matched by onResult, and
											// gesture_type 1 is passed to the gesture screen. The
											// right title text stays disabled on this path.
											startActivityForResult(intent, 4001);
										}

										@Override
										public void onError(Context ctx,
												ErrorBean errorBean) {
											super.onError(ctx, errorBean);
											dismissProgressDialog();
											Toas.showShortToast(
													RegisterSecondActivity.this,
													errorBean.getMsg());
										}

										@Override
										public void onFailure(Context ctx,
												Throwable t, int errorNo,
												String strMsg) {
											super.onFailure(ctx, t, errorNo,
													strMsg);
											dismissProgressDialog();
											Toas.showShortToast(
													RegisterSecondActivity.this,
													"自动登录失败:" + strMsg);
										}

									});
						}

						@Override
						public void onFailure(Context ctx, Throwable t,
								int errorNo, String strMsg) {
							super.onFailure(ctx, t, errorNo, strMsg);
							dismissProgressDialog();
							// Re-enabling lets the user correct the input and submit again.
							top_right_text.setEnabled(true);
							showShortToast("注册失败，请检查输入信息.");
						}

						@Override
						public void onError(Context ctx, ErrorBean errorBean) {
							super.onError(ctx, errorBean);
							dismissProgressDialog();
							top_right_text.setEnabled(true);
							showShortToast("注册失败:" + errorBean.getMsg());
						}

						@Override
						public void onStart() {
							super.onStart();
							showProgressDialog();
						}

						@Override
						public void log(String log) {
							super.log(log);
							showTestLog(log);
						}
					});
		}
	}

	@OnActivityResult(4001)
	void onResult(int resultCode) {
		// Only result 4002 moves on. Any other result leaves the user here, already registered and
		// logged in.
		if (resultCode == 4002) { // 手势密码设置成功后,进入注册成功页
			Bundle bundle = new Bundle();
			bundle.putSerializable("registerRsp", registerRsp);

			openActivity(RegisteSuccessActivity_.class, bundle, 3005);
			// 结束掉链接中的所有页面
			killAllLinkedActivity();
		}
	}

	@TextChange({ R.id.et_register_vcode, R.id.et_register_idcard,
			R.id.et_register_pay_pwd, R.id.et_register_confirm_pay_pwd,
			R.id.et_register_realname })
	void onTextChanges(TextView tv, CharSequence text) {
		// Every listed field change recomputes all three tick icons from the current contents,
		// using the same thresholds as onRegister. The real name and ID number fields trigger this
		// method but none of their icons are updated here.
		if (et_vcode.getText().toString().length() == 6)
			iv_vcode.setVisibility(View.VISIBLE);
		else
			iv_vcode.setVisibility(View.GONE);

		if (et_pay_pwd.getText().toString().length() >= 6)
			iv_pay_pwd.setVisibility(View.VISIBLE);
		else
			iv_pay_pwd.setVisibility(View.GONE);

		if (et_confirm.getText().toString().length() >= 6
				&& et_confirm.getText().toString()
						.equals(et_pay_pwd.getText().toString()))
			iv_confirm.setVisibility(View.VISIBLE);
		else
			iv_confirm.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the countdown loop after its current one-second sleep.
		stopThread = true;
	}

}
