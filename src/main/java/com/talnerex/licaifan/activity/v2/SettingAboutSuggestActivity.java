/*
 * Feedback form. The text must be non-empty after trimming; the OS release and device model are
 * then appended and the result is sent through DataEngine.feedback. The screen closes only on
 * success. Server errors and network failures show a toast and keep the typed text so the user can
 * retry.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.os.Build;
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

@EActivity(R.layout.v2_activity_about_suggest)
public class SettingAboutSuggestActivity extends BaseActivity {

	@ViewById(R.id.top_head_container)
	protected FrameLayout top_head_container;

	// 右图按钮布局
	@ViewById(R.id.top_head)
	protected ImageView top_head;

	// 左文字
	@ViewById(R.id.top_left_txt)
	protected TextView top_left_txt;
	// 标题
	@ViewById(R.id.title_recent)
	protected TextView title_recent;

	@ViewById
	protected EditText et_content;

	@AfterInject
	void init() {
	}

	@AfterViews
	void initViews() {
		initTitleBar();
	}

	private void initTitleBar() {
		top_head_container.setVisibility(View.VISIBLE);
		top_head.setImageResource(R.drawable.lcf_icon_backicon);
		top_left_txt.setText("关于");
		title_recent.setText("意见反馈");
	}

	@Click(R.id.btn_about_suggestion_commit)
	void suggest() {
		// Trimming only for this check rejects whitespace-only input, but the text sent keeps its
		// original spacing.
		if (et_content.getText().toString().trim().length() == 0) {
			showShortToast("请输入反馈内容.");
		} else {
			String content = et_content.getText().toString();
			// For input "slow" the content becomes "slow-version:" followed by the release, then
			// "-model:" followed by the model name.
			content += "-version:" + Build.VERSION.RELEASE;
			content += "-model:" + Build.MODEL;
			new DataEngine().feedback(this, content,
					new SimpleCallbackAdapter<ObjectBean<Void>>() {

						@Override
						public void onSuccess(ObjectBean<Void> t) {
							super.onSuccess(t);
							showShortToast("提交成功，感谢您的反馈建议.");
							// Finishing only here keeps the form and its text open after any
							// failure.
							finish();
						}

						@Override
						public void onError(Context ctx, ErrorBean errorBean) {
							super.onError(ctx, errorBean);
							showShortToast(errorBean.getMsg());
						}

						@Override
						public void onFailure(Context ctx, Throwable t,
								int errorNo, String strMsg) {
							super.onFailure(ctx, t, errorNo, strMsg);
							showShortToast("提交失败:" + strMsg);
						}

					});

		}
	}

	@Click(2131362997)
	void back() {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so analytics records when this page is visible.
		MobclickAgent.onPageStart("SettingAboutSuggestActivity"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingAboutSuggestActivity");
	}
}
