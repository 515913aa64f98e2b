/*
 * About screen showing the version, a random poem line, an update check, a feedback entry and a
 * customer-service dial dialog. Finishing the swipe on the scratch view sets isBomb. From then on
 * every click handler explodes the tapped view through ExplosionField instead of doing its normal
 * action. In that mode the back action explodes the whole content and types the poem out character
 * by character on a background thread. The update check goes through UmengUpdateAgent, and its
 * listener rewrites the version status label.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.view.ui.GuaJiangView;
import com.talnerex.licaifan.wedget.explosionfield.ExplosionField;

import java.util.Random;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_about)
public class SettingAboutActivity extends BaseActivity
		implements GuaJiangView.OnSwipCompleteListener {

	// 标题布局
	@ViewById(R.id.title_bar)
	protected RelativeLayout title_bar;
	@ViewById(R.id.top_head_container)
	protected FrameLayout top_head_container;
	// 右图按钮布局
	@ViewById(R.id.top_head)
	protected ImageView top_head;

	// 左文字
	@ViewById(R.id.top_left_txt)
	protected TextView top_left_txt;
	@ViewById(R.id.title_recent)
	protected TextView title_recent;

	@ViewById
	protected RelativeLayout content;

	// 版本号
	@ViewById(R.id.about_version_tv)
	protected TextView version;

	// 版本状态
	@ViewById(R.id.about_version_status_tv)
	protected TextView version_tv;

	// 刮奖view
	@ViewById
	protected GuaJiangView guajiang;

	// 诗句
	@ViewById
	protected TextView tv_poetry;
	
	/**
	 * One entry of R.array.poetries picked in init and typed out by readPoetry.
	 */
	private String poetry;

	private String promt_number = "4000-000-000";

	/**
	 * Set once by onSwipComplete; nothing in this class clears it, so explosion mode lasts for the
	 * life of the activity.
	 */
	private boolean isBomb = false;

	/**
	 * The dialog shows promt_number, while the dialed tel: URI is built from this separate
	 * constant.
	 */
	private static final String number = "4000000000";
	
	/**
	 * Prefixed to the start of the poem and after each newline, so every typed line starts with
	 * this prompt.
	 */
	private static final String HEAD_WORD = "C:\\> ";

	private ExplosionField mExplosionField;
	
	@AfterInject
	void init() {
		String[] poetries = getResources().getStringArray(R.array.poetries);
		// nextInt(length) yields 0 to length-1, so any array entry can be chosen. An empty array
		// makes nextInt throw.
		int index = new Random().nextInt(poetries.length);
		poetry = poetries[index];
	}

	@AfterViews
	void initViews() {
		// Must be attached before any explode call, which is why it runs first after views are
		// bound.
		mExplosionField = ExplosionField.attach2Window(this);
		initTitleBar();
		renderView();
	}

	private void initTitleBar() {
		top_head_container.setVisibility(View.VISIBLE);
		top_head.setImageResource(R.drawable.lcf_icon_backicon);
		top_left_txt.setText("设置管理");
		title_recent.setText("关于");
	}

	private void renderView() {
		guajiang.setOnSwipCompleteListener(this);
		version.setText("2.6.0"); // 显示当前版本号
	}

	@Override
	public void onSwipComplete() {
		isBomb = true;
		showShortToast("开启烟花爆破模式！！！");
	}

	@Click(2131361902)
	void checkVersion(View view) {
		if (!isBomb) {
			if (!hasNetWork()) {
				showShortToast("没有网络.");
			} else {
				// With auto popup off, the result reaches only the listener below, which updates
				// the label instead of showing a dialog.
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setDeltaUpdate(false);
				UmengUpdateAgent.setUpdateListener(listener);
				UmengUpdateAgent.update(SettingAboutActivity.this);
			}
		} else {
			mExplosionField.explode(view);
		}
	}

	final UmengUpdateListener listener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus,
				UpdateResponse updateInfo) {
			// Only statuses 0, 1 and 3 are handled; any other status leaves the label unchanged.
			switch (updateStatus) {
			case 0: // has update 有新版本
				version_tv.setText("检测到有新版本");
				version_tv.setTextColor(getResources().getColor(
						R.color.lcf_button));
				// The status label is clickable only after an update is found, which lets a tap on
				// it reach versionStatus.
				version_tv.setClickable(true);
				break;
			case 1: // has no update 无新版本
				version_tv.setText("已经是最新版本");
				version_tv.setTextColor(getResources().getColor(
						R.color.lcf_button));
				version_tv.setClickable(false);
				break;
			case 3: // time out 检测超时
				showShortToast("检测超时.");
				break;
			}
		}
	};

	@Click(R.id.about_version_status_tv)
	void versionStatus(View view) {
		if (!isBomb) {
			if (!hasNetWork()) {
				showShortToast("没有网络.");
			} else {
				UmengUpdateAgent.setUpdateAutoPopup(false);
				// Replaces the shared listener, so from here on the result opens the update dialog
				// instead of only relabelling.
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {
						UmengUpdateAgent.showUpdateDialog(
								SettingAboutActivity.this, updateInfo);
					}
				});
				UmengUpdateAgent
						.setDownloadListener(new UmengDownloadListener() {

							@Override
							public void OnDownloadStart() {
							}

							@Override
							public void OnDownloadUpdate(int progress) {
							}

							@Override
							public void OnDownloadEnd(int result, String file) {
								String status = getString(R.string.about_download_failed);
								// Only result 1 counts as success; every other value shows the
								// failure text.
								if (result == 1)
									status = getString(R.string.about_download_success);
								showShortToast(status);
							}
						});
				UmengUpdateAgent.forceUpdate(SettingAboutActivity.this);
			}
		} else {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.about_version_btn_suggestion)
	void suggest(View view) {
		if (!isBomb) {
			openActivity(SettingAboutSuggestActivity_.class);
		} else {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.about_version_btn_tel)
	void dail(View view) {
		if (!isBomb) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingAboutActivity.this, R.style.dialog)
					.setTitle("客服").setMessage(promt_number)
					.setNegativeButton("取消", null)
					.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// ACTION_DIAL only fills in the dialer, so the user still has to place
							// the call.
							Intent PhoneIntent = new Intent(
									Intent.ACTION_DIAL, Uri
											.parse("tel:" + number));
							PhoneIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(PhoneIntent);
						}
					});
			builder.show();
		} else {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.about_version_guajiang)
	void guajiang(View view) {
		if (isBomb) {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.about_version_versioninfo)
	void versionInfo(View view) {
		if (isBomb) {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.about_version_webinfo)
	void webInfo(View view) {
		if (isBomb) {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.title_recent)
	void titleCenter(View view) {
		if (isBomb) {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.about_version_btn_newversion)
	void newVerionBtn(View view) {
		if (isBomb) {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.upViewGroup)
	void upViewGroup(View view) {
		if (isBomb) {
			mExplosionField.explode(view);
		}
	}

	@Click(R.id.lowViewGroup)
	void lowViewGroup(View view) {
		if (isBomb) {
			mExplosionField.explode(view);
		}
	}

	@Click(2131362997)
	void back() {
		if (!isBomb) {
			finish();
		} else {
			// In explosion mode back does not finish the activity; each tap explodes the content
			// and starts another typing run.
			mExplosionField.explode(content); 
			readPoetry();
		}
	}

	// 逐字显示诗句
	@Background
	void readPoetry() {
		// Trace for "ab\nc": renders "C:\> a", then "C:\> ab", then "C:\> ab\nC:\> " after a 300
		// ms pause, then "C:\> ab\nC:\> c". Other characters wait 150 ms each.
		char[] chars = poetry.toCharArray();
		StringBuilder builder = new StringBuilder();
		builder.append(HEAD_WORD);
		for (int i = 0; i < chars.length; i++) {
			builder.append(chars[i]);
			if('\n' == chars[i]) {
				builder.append(HEAD_WORD);
				SystemClock.sleep(300);
			}else {
				SystemClock.sleep(150);
			}
			// Each prefix is handed to the UI thread, because views cannot be set from this
			// background thread.
			renderPoetry(builder.toString());
		}
	}

	@UiThread
	void renderPoetry(String message) {
		tv_poetry.setText(message);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so analytics measures the time this page is in front.
		MobclickAgent.onPageStart("SettingAboutActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingAboutActivity");
	}
}
