/*
 * Shows the details of one project the user has invested in. onCreate reads the invest log id,
 * project id and origin flag from the intent's "bundle" extra, builds the views, then asks
 * DataEngine for the project and fills the views in the success callback. That callback also sets
 * the static repayment-type label used by the share button, and starts a thread that steps the
 * round progress bar up to the loaded percentage. Row clicks open the project page, the investment
 * records or the repayment plan. Back navigation reopens the main screen first when the screen was
 * opened with from equal to 1.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.AndroidShare;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity2_;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.UserInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.event.CouponManagerEvent;
import com.talnerex.licaifan.event.UserInfoEvent;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.RoundProgressBar;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalBitmap;
import com.talnerex.licaifan.network.Api;

/**
 * 用户理财标详情
 * 
 */

public class UserProjectDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Sent with the detail request and passed on to the repayment-plan screen.
	 */
	private String invest_log_id;
	private String project_id, is_amateur;
	private ProjectDetail pro;
	private UserInfoPo userinfo;
	/**
	 * The "from" int of the intent bundle; 1 makes both back paths start MainActivity_ before
	 * finishing.
	 */
	private int compone_from;
	private String time;
	private int days;// 期限
	private String pro_apr;

	private FinalBitmap fb;

	private String user_balance;// 用户余额
	private UserInfoEngine eng;
	private double base_amount;// 起投金额
	private String project_available;// 标可投金额
	private String input_amount;// 用户输入金额

	private LinearLayout ll_pro_detail;
	private TitleManager titlemanager;

	private TextView name_tv, apr_tv, time_tv, period_tv, period_unit_tv,
			amount_tv, amount_unit_tv,
			gaintype_tv, base_amount_tv, vouch_name_tv,
			available_amount, recharge_bt, p_num, time_end_tv;
	private ScrollView sv;
	private ImageView type_iv;

	private RelativeLayout record_tv;
	private RelativeLayout project_tv;
	private RelativeLayout rl_hkjh;

	private RoundProgressBar progressbar;

	/**
	 * Current step of the bar animation; it starts at 0 and only increases, toward progress_value.
	 */
	private int progress = 0;
	/**
	 * Target percentage 0 to 100, rounded from the project's progress fraction.
	 */
	private int progress_value;
	private String project_name;
	private TextView persent_tv, date_tv, progress_tv, status_tv;

	/**
	 * Static, so it is shared by all instances and a value set by one screen persists into the
	 * next; a gaintype other than 1 or 2 clears it to an empty string.
	 */
	private static String GAINTYPE;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		resources = getResources();

		// Order matters: loadData's callback writes into views found by initViews and uses the ids
		// read by initData.
		initData();
		initViews();
		loadData();
	}

	Resources resources;
	private EditText amount_et;
	private TextView awardView;
	Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void initData() {
		// The caller must put a Bundle under "bundle"; getInt("from") yields 0 when the key is
		// absent, which counts as not coming from the main screen.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		invest_log_id = bundle.getString("invest_log_id");
		project_id = bundle.getString("project_id");
		is_amateur = bundle.getString("is_amateur");
		compone_from = bundle.getInt("from");
		// Locally stored user info; the project-page click appends its user id only when this is
		// non-null.
		userinfo = new UserInfoEngineImp().getLocalUserInfo(this);
		Log.i("test", "project_id:---------" + project_id);
		Log.i("test", "is_amateur:---------" + is_amateur);

	}

	@Override
	protected void initViews() {

		// Keeps the keyboard hidden on entry and resizes the layout when it does appear.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		addViewInBaseView(R.layout.user_project_detail);
		ll_pro_detail = (LinearLayout) findViewById(R.id.ll_pro_detail);
		// Any touch on the detail layout hides the keyboard; returning false leaves the event
		// unconsumed so children and scrolling still receive it.
		ll_pro_detail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				L.i("test", "touch");
				CommonTools.hideSoftInput(UserProjectDetailActivity.this,
						ll_pro_detail);
				return false;
			}
		});

		titlemanager = TitleManager.getInstance();
		titlemanager.configLLM(R.drawable.lcf_icon_backicon,
				R.string.backtitle_project, R.string.title_myprojectdetail);
		// One listener for both the left text and the left icon, so both act like the back key.
		OnNoMoreActivityClickListener listener = new OnNoMoreActivityClickListener();
		titlemanager.pressLeftTxtListener(listener);
		titlemanager.pressLeftImgListener(listener);
		name_tv = (TextView) findViewById(R.id.project_detail_name_tv);
		apr_tv = (TextView) findViewById(R.id.project_detail_apr_tv);
		persent_tv = (TextView) findViewById(R.id.project_detail_persent_tv);
		period_tv = (TextView) findViewById(R.id.project_detail_period_tv);
		period_unit_tv = (TextView) findViewById(R.id.project_detail_period_unit_tv);
		amount_tv = (TextView) findViewById(R.id.project_detail_amount_tv);
		amount_unit_tv = (TextView) findViewById(R.id.project_detail_amount_unit_tv);
		gaintype_tv = (TextView) findViewById(R.id.project_detail_gaintype_tv);
		base_amount_tv = (TextView) findViewById(R.id.project_detail_base_amount_tv);
		available_amount = (TextView) findViewById(R.id.project_detail_available_amount_tv);
		vouch_name_tv = (TextView) findViewById(R.id.project_detail_vouch_name_tv);
		p_num = (TextView) findViewById(R.id.project_detail_personnum_tv);

		record_tv = (RelativeLayout) findViewById(R.id.project_detail_record);
		record_tv.setOnClickListener(this);
		project_tv = (RelativeLayout) findViewById(R.id.project_detail_project_detail_bt);
		project_tv.setOnClickListener(this);
		type_iv = (ImageView) findViewById(R.id.project_detail_type_iv);
		progressbar = (RoundProgressBar) findViewById(R.id.project_detail_progressBar);
		time_end_tv = (TextView) findViewById(R.id.project_detail_time_end_tv);

		sv = (ScrollView) findViewById(R.id.project_detail_sv);

		// 还款计划
		rl_hkjh = (RelativeLayout) findViewById(R.id.project_detail_hkjh_bt);
		rl_hkjh.setOnClickListener(this);

		titlemanager.pressRightImgListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The apr, period and unit texts are empty until the load callback fills them, so
				// sharing before the data arrives ends in the failure toast. With apr 8.5 and
				// period 3, the text reads "收益：8.5% 期限：3" plus the unit text, then the repayment
				// label, which is empty for an unknown gaintype.
				if (apr_tv.getText().toString().trim() != null
						&& (period_tv.getText().toString().trim() != null)
						&& (period_unit_tv.getText().toString().trim() != null)
						&& (apr_tv.getText().toString().trim().length() != 0)
						&& (period_tv.getText().toString().trim().length() != 0)
						&& (period_unit_tv.getText().toString().length() != 0)) {
					AndroidShare as = new AndroidShare(
							UserProjectDetailActivity.this,
							"收益："
									+ apr_tv.getText().toString().trim()
									+ "% 期限："
									+ (period_tv.getText().toString()
											.trim() + period_unit_tv
											.getText().toString().trim())
									+ " 还款：" + GAINTYPE
									+ "\n来自：示例应用", "");
					as.show();
				} else {
					Toas.showShortToast(UserProjectDetailActivity.this, "分享失败！");
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserProjectDetailActivityScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	/**
	 * On success, reloads the local user info so the user id sent to the project page is current.
	 * Response code 104 shows the server message, logs out and opens the login screen.
	 */
	public void onEventMainThread(UserInfoEvent event) {
		if (event.getMsg().isSuccess()) {
			userinfo = new UserInfoEngineImp().getLocalUserInfo(this);
		} else {
			if (event.getMsg().getRspCode() == 104) {
				Toas.showLongToast(this, event.getMsg().getRspString());
				new UserInfoEngineImp().loginout(this);
				startActivity(new Intent(this, LoginActivity_.class));
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserProjectDetailActivityScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void loadData() {
		DataEngine eng2 = new DataEngine();

		eng2.getUerInvestProject(this, invest_log_id, project_id,
				new SimpleCallbackAdapter<ObjectBean<ProjectDetail>>() {
					@Override
					public void onSuccess(ObjectBean<ProjectDetail> t) {
						super.onSuccess(t);
						ProjectDetail pro = t.getData();

						L.i("test", "success.");
						// The progress is a fraction, so 0.756 becomes 75.6 and rounds to 76.
						progress_value = (int) Math.round(pro.getProgress() * 100);// 0-100%

						project_name = pro.getName();
						name_tv.setText(project_name);

						// 期限
						period_tv.setText(pro.getPeriod() + "");
						time = pro.getPublish_time();

						// 担保
						vouch_name_tv.setText(pro.getVouch_name());

						days = pro.getDays();
						time_end_tv.setText(pro.getTime_end());
						// Shows up to two decimals and drops trailing zeros: 1000.0 shows as
						// "1000" and 50.5 as "50.5".
						DecimalFormat df = new DecimalFormat("#0.##");

						// 起投金额
						base_amount_tv.setText(df.format(pro.getBase_amount()));

						// 可投金额
						project_available = pro.getAvailable_amount() + "";
						available_amount.setText(project_available);

						p_num.setText("已有" + pro.getInvest_user_count() + "人加入");

						switch (pro.getGaintype()) {
						case 1:
							GAINTYPE = "先息后本";
							break;
						case 2:
							GAINTYPE = "等额本息";
							break;

						default:
							GAINTYPE = "";
							break;
						}

						gaintype_tv.setText(GAINTYPE);

						// Only the exact string "0" shows the guarantor; any other value hides it.
						if (pro.getHidden_vouch().equals("0")) {
							vouch_name_tv.setVisibility(View.VISIBLE);
						} else {
							vouch_name_tv.setVisibility(View.GONE);
						}

						fb = FinalBitmap
								.create(UserProjectDetailActivity.this
										.getApplicationContext());
						fb.display(type_iv, pro.getIcon_url());
						// The period unit arrives as a string and is parsed here: 1 picks the
						// month text and 2 the day text. Any other number leaves the unit text
						// unchanged, so sharing fails while it is empty.
						switch (Integer.valueOf(pro.getPeriod_unit())) {
						case 1:
							period_unit_tv
									.setText(UserProjectDetailActivity.this.resources
											.getText(R.string.lcf_geyue));
							break;
						case 2:
							period_unit_tv
									.setText(UserProjectDetailActivity.this.resources
											.getText(R.string.time_day));
							break;

						default:
							break;
						}

						// 金额和单位
						double amount = pro.getAmount();
						// Amount display by ChechAmount's case: 5000 shows "/5000" in yuan, 15000
						// shows "/1.5" in the wan unit, and 20000 shows "/2". 12345 shows "/1.2",
						// since the one-decimal pattern rounds 1.2345.
						switch (ChechAmount(amount)) {
						case 0:
							DecimalFormat df_0 = new DecimalFormat("##");
							amount_tv.setText("/"
									+ df_0.format(amount));
							amount_unit_tv
									.setText(UserProjectDetailActivity.this.resources
											.getText(R.string.lcf_yuan));
							break;
						case 1:
							DecimalFormat df_1 = new DecimalFormat("##0.0");
							amount_tv.setText("/"
									+ df_1.format(amount / 10000));
							amount_unit_tv
									.setText(UserProjectDetailActivity.this.resources
											.getText(R.string.lcf_wan));
							break;
						case 2:
							DecimalFormat df_2 = new DecimalFormat("##");
							amount_tv.setText("/"
									+ df_2.format(amount / 10000));
							amount_unit_tv
									.setText(UserProjectDetailActivity.this.resources
											.getText(R.string.lcf_wan));
							break;
						default:
							break;
						}

						// Rates are fractions scaled to hundredths of a percent. For apr 0.12 with
						// subsidy 0.02 this gives 1200 and 200, so the main text shows
						// (1200-200)/100 = "10" and pro_apr keeps the total "12".
						double apr = Math.round(pro.getApr() * 10000);
						double subsidy_apr = Math.round(pro.getSubsidy_apr() * 10000);
						DecimalFormat df_ = new DecimalFormat("#0.##");
						apr_tv.setText(df_.format((apr - subsidy_apr) / 100));
						pro_apr = df_.format((apr) / 100);
						// With no subsidy only "%" follows the rate; otherwise the subsidy is
						// shown as "+2%" for the example above.
						if (subsidy_apr == 0) {
							persent_tv.setText("%");
						} else {
							persent_tv
									.setText("+" + df_.format(subsidy_apr / 100)
											+ "%");
						}

						// 进度条动画：延迟后逐步增长到目标进度
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								L.i("test", "progress_value:"
										+ progress_value);
								while (progress < progress_value) {
									progress++;
									progressbar.setProgress(progress);
									try {
										Thread.sleep(20);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							}
						}).start();

					}
				});
	}

	/**
	 * Returns 0 below ten thousand, 1 for ten thousand or more with a remainder, and 2 for exact
	 * multiples of ten thousand. A NaN amount fails both tests and returns -1, which the caller's
	 * default case ignores.
	 */
	private int ChechAmount(double amount) {
		int amountcase = -1;
		double amount_wan = amount / 10000;
		if (amount_wan < 1) {
			amountcase = 0;
		}
		if (amount_wan >= 1) {
			if (amount % 10000 != 0) {
				amountcase = 1;
			} else {
				amountcase = 2;
			}
		}
		return amountcase;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent intent_re;
		switch (v.getId()) {
		case R.id.ll_pro_detail:
			CommonTools.hideSoftInput(this, ll_pro_detail);
			break;
		// 项目详情
		case R.id.project_detail_project_detail_bt:
			// The project page URL is built from the API base plus project_id, with the user id
			// appended only for a stored user.
			String url = Api.BASE_URL + "appapi/projectpage?project_id="
					+ project_id;
			if (userinfo != null) {
				url += ("&user_id=" + userinfo.getUser_id());
			}
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("web_bundle", new WebBundle("项目详情", url,
					"项目", false, 0));
			intent = new Intent(UserProjectDetailActivity.this,
					WebviewBaseActivity2_.class);
			intent.putExtra("bundle", bundle1);
			startActivity(intent);

			break;
		case R.id.project_detail_record:
			// The record screen gets project_id as a plain extra, not inside a Bundle.
			intent_re = new Intent(this, ProjectInvestRecordActivity.class);
			intent_re.putExtra("project_id", project_id);
			startActivity(intent_re);
			break;
		// 还款计划
		case R.id.project_detail_hkjh_bt:
			Intent intent_hkjh = new Intent(this,
					UserProjectInvestHKJHActivity.class);
			// UserProjectInvestHKJHActivity reads this key from the intent extras.
			intent_hkjh.putExtra("invest_log_id", invest_log_id);
			startActivity(intent_hkjh);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNewFragemnt() {

	}

	public void onEventMainThread(CouponManagerEvent event) {

	}

	/**
	 * The back key finishes the screen without calling super, opening the main screen first when
	 * from is 1; other keys go to the base handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (compone_from == 1) {
				Intent intent = new Intent(this, MainActivity_.class);
				startActivity(intent);
			}

			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Mirrors the back-key path for the title bar's back controls.
	 */
	private class OnNoMoreActivityClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (compone_from == 1) {
				Intent intent = new Intent(UserProjectDetailActivity.this,
						MainActivity_.class);
				startActivity(intent);
			}

			finish();
		}

	}

}
