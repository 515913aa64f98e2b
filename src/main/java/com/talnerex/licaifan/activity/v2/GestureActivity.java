/*
 * Lets the user either create a gesture password by drawing it twice, or unlock by drawing the
 * stored one. The mode comes from the intent's type, read in init; initViews then builds a
 * GestureContentView around the matching texts and callbacks. In create mode, onGestureCodeInput
 * compares the two drawings and stores a match through SPService. In verify mode, checkedSuccess
 * and checkedFail react to each attempt, and the fifth failure logs the user out. The shake
 * animation's end listener and the reset link both call reCanvas to restart the create flow.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.SPService;
import com.talnerex.licaifan.view.ui.GestureContentView;
import com.talnerex.licaifan.view.ui.GestureDrawline;
import com.talnerex.licaifan.view.ui.Toas;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_gesture_password)
public class GestureActivity extends Activity{

	@ViewById(R.id.gesture_container)
	protected FrameLayout container;
	
	@ViewById(R.id.iv_logo)
	protected ImageView iv_logo;
	
	@ViewById(R.id.tv_forget)
	protected TextView tv_forget;
	
	@ViewById(R.id.tv_name)
	protected TextView tv_name;
	
	@ViewById(R.id.tv_title)
	protected TextView tv_title;
	
	@ViewById(R.id.tv_promt)
	protected TextView tv_promt;
	
	private GestureContentView mGestureContentView;
	/**
	 * Failed verification attempts so far; checkedFail ends the session when this reaches 5.
	 */
	private int checkCount = 0;
	/**
	 * In create mode, true while waiting for the first drawing and false while waiting for the
	 * confirming one; reCanvas sets it back to true.
	 */
	private boolean mIsFirstInput = true;
	/**
	 * First drawing in create mode, compared with the second before anything is stored.
	 */
	private String mFirstPassword = null;
	private String mConfirmPassword = null;
	//密码手势类型：1，设置手势密码，2：验证手势密码
	private int type;
	
	//已保存的手势密码
	private String password;
	
	private Animation shakeAnimation;
	
	private UserInfoPo info;
	
	private boolean isVerify;
	
	@AfterInject
	void init(){
		// May be null, in which case renderView leaves the name line empty.
		info = new DataEngine().getLocalUserInfo(GestureActivity.this);
		Intent intent = getIntent();
		// A missing extra defaults to create mode (1).
		type = intent.getIntExtra("gesture_type", 1);
		
		// Loaded before the views exist; its listener is attached later, in initViews.
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		
	}
	
	@AfterViews
	void initViews(){
		initAnim();
		renderView();
	}
	
	private void initAnim(){
		shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// In create mode, every shake (too short or not matching) ends by restarting from
				// the first drawing, so after a mismatch both drawings must be made again.
				if(type == 1){
					reCanvas();
				}
			}
		});
	}
	
	private void renderView(){
		
		if(type == 1){
			isVerify = false;
			// Create mode has no stored gesture to check against, so an empty string goes to
			// GestureContentView with isVerify false.
			password = "";
			tv_name.setVisibility(View.GONE);
			tv_title.setText("创建新手势");
			tv_promt.setText("请绘制手势密码");
			tv_forget.setText("设置手势密码，防止他人未经授权查看.");
			tv_forget.setPadding(0, 0, 0, 0);
			tv_forget.setGravity(Gravity.CENTER_HORIZONTAL);
			// The link stays plain text until a first drawing is accepted; it then turns into the
			// reset action.
			tv_forget.setClickable(false);
		}else if(type == 2){
			isVerify = true;
			SPService sp = new SPService(this);
			// Verify mode loads the saved gesture so GestureContentView can compare each drawing
			// with it.
			password = sp.getGesture();
			String name = "";
			if(null != info){
				String mobile = info.getMobile();
				// Keeps the first 3 characters and everything from index 7 on, so "12345678901"
				// becomes "123****8901". A number shorter than 7 characters makes substring throw.
				String pre = mobile.substring(0, 3);
				String last = mobile.substring(7, mobile.length());
				mobile = pre + "****"+last;
				name = mobile;
			}
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(name);
			tv_title.setText("验证手势");
			tv_promt.setText("");
			tv_forget.setText("忘记手势密码");
		}
		// A type other than 1 or 2 leaves isVerify false and password null.
		mGestureContentView = new GestureContentView(this, isVerify, password, new GestureDrawline.GestureCallBack() {
			
			@Override
			public void onGestureCodeInput(String inputCode) {
				// A drawing that is too short is cleared at once and the prompt shakes; in create
				// mode the end of the shake also resets to the first drawing.
				if(!isInputPassValidate(inputCode)){
					tv_promt.setText(Html.fromHtml("<font color='#ff0000'>最少链接3个点, 请重新输入</font>"));
					tv_promt.startAnimation(shakeAnimation);
					mGestureContentView.clearDrawlineState(0L);
					return;
				}
				
				if(mIsFirstInput){
					mFirstPassword = inputCode;
					mGestureContentView.clearDrawlineState(0L);
					tv_promt.setText(Html.fromHtml("<font color='#ffffff'>请再次绘制手势密码</font>"));
					tv_forget.setClickable(true);
					tv_forget.setText("重设手势密码");
					mIsFirstInput = false;
				}else{
					// On a match the gesture is saved, user info is fetched again, and result code
					// 4002 goes back to the caller before the activity finishes.
					if(inputCode.equals(mFirstPassword)){
						Toas.showShortToast(GestureActivity.this, "设置成功.");
						mGestureContentView.clearDrawlineState(0L);
						SPService sp = new SPService(GestureActivity.this);
						sp.setGesture(inputCode);
						DataEngine engine = new DataEngine();
						//保存手势密码后重新获取用户信息
						engine.getUserInfo(GestureActivity.this, new UserInfoCallbackAdapter());
						setResult(4002);
						GestureActivity.this.finish();
						mIsFirstInput = false;
					}else{
						tv_promt.setText(Html.fromHtml("<font color='#ff0000'>与上一次绘制不一致，请重新绘制</font>"));
						tv_promt.startAnimation(shakeAnimation);
						// The 800 ms delay keeps the mismatching drawing visible; the shake's end
						// then calls reCanvas, so the next drawing counts as a new first one.
						mGestureContentView.clearDrawlineState(800L);
						mIsFirstInput = false;
					}
				}
			}

			@Override
			public void checkedSuccess() {
				mGestureContentView.clearDrawlineState(0L);
				Toast.makeText(GestureActivity.this, "~校验成功~",1000).show();
				GestureActivity.this.finish();
			}

			@Override
			public void checkedFail() {
				// Example: after the second failure the prompt reads 2 failures and 3 remaining.
				checkCount++;
				if(checkCount < 5){
					mGestureContentView.clearDrawlineState(500L);
					tv_promt.setText(Html.fromHtml("<font color='#ff0000'>校验失败" + checkCount +"次,还剩下" + (5 - checkCount) + "次</font>"));
					tv_promt.startAnimation(shakeAnimation);
				}else{
					// The fifth failure logs out, opens the login screen and closes this one, so
					// no further attempts are possible.
					DataEngine engine = new DataEngine();
					engine.loginout(GestureActivity.this);
					Intent it = new Intent(GestureActivity.this, LoginActivity_.class);
					GestureActivity.this.startActivity(it);
					GestureActivity.this.finish();
				}
			}
		});
		mGestureContentView.setParentView(container);
	}
	
	@Click(R.id.tv_forget)
	void forgetGesturePassword(){
		// In create mode the link only reacts once it has become clickable after a first drawing,
		// and it restarts the flow.
		if(type == 1){
			reCanvas();
		}else if(type == 2){
			// In verify mode a forgotten gesture means logging out and signing in again.
			DataEngine engine = new DataEngine();
			engine.loginout(GestureActivity.this);
			Intent it = new Intent(GestureActivity.this, LoginActivity_.class);
			GestureActivity.this.startActivity(it);
			GestureActivity.this.finish();
		}
	}

	/**
	 * 输入的密码是否符合
	 * @param inputPassword 输入的密码
	 * @return 不为空且至少3个点时为true
	 */
	private boolean isInputPassValidate(String inputPassword){
		// Null, empty, or fewer than 3 characters is rejected.
		if(TextUtils.isEmpty(inputPassword) || inputPassword.length() < 3){
			return false;
		}
		return true;
	}
	
	private void reCanvas(){
		// mFirstPassword is left as it is; the next first drawing overwrites it.
		mIsFirstInput = true;
		tv_promt.setText("请绘制手势密码");
		tv_forget.setText("设置手势密码，防止他人未经授权查看.");
		tv_forget.setClickable(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is answered with false and never passed to super, so Activity's default back
		// handling is skipped.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
