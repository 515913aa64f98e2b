/*
 * Shows one investment product with its rates, progress and a countdown to the next update, and
 * lets a logged-in user invest an amount from their balance. init reads the product and the
 * countdown seconds from the intent. initViews renders them, then loadData fetches fresh product
 * data and renders again. A Timer on its own thread posts a tick every second to a main-thread
 * Handler, which decrements dTime and redraws the countdown. commitInvest checks the amount, asks
 * for the pay password in a dialog, then sends the investment. On success it refreshes the balance
 * and opens a result web page.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.AccountRechargeActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.HLF2Info;
import com.talnerex.licaifan.bean.vo.HuolifanInvestSuccessInfo;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.fragment.HuolifanInvestLog4HomeFragment;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.CustomProgressView;
import com.talnerex.licaifan.network.Api;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_huolifan_detail)
public class HuolifanDetailActivity extends BaseActivity{
	
	@ViewById
	protected TextView tv_apr,tv_progress,tv_promt,tv_max_apr,tv_next,tv_amount;
	
	@ViewById
	protected EditText project_detail_amount_et;
	
	@ViewById
	protected TextView project_detail_userbalance_tv,project_detail_recharge_bt;
	
	@ViewById
	protected Button confirm_investing_bt;
	
	@ViewById
	protected CustomProgressView cp;
	
    @ViewById
    protected ImageView top_head;
    
	@ViewById
	protected FrameLayout top_head_container;
    
    @ViewById
    protected LinearLayout ll_ed_amount,ll_cpxq,ll_jrjl;
	
    @ViewById
    protected TextView top_left_txt;
    
	@ViewById(R.id.title_recent)
	protected TextView title_recent;
	
	private UserInfoPo userinfo;
	
	/**
	 * Seconds left until the next update, taken only from the intent extra. The default 0 makes
	 * the first tick stop the timer, so the dash placeholder stays.
	 */
	private long dTime;
	
	/**
	 * Starts as the intent's copy and is replaced by the fetched data in loadData.
	 */
	private HLF2Info info;
	
	private DecimalFormat df;
	
	@AfterInject
	void init(){
		// Up to two decimals without grouping: 8.1500 is shown as "8.15", 7.0 as "7".
		df = new DecimalFormat("####0.##");
		info = (HLF2Info) getIntent().getSerializableExtra("info");
		dTime = getIntent().getLongExtra("dTime", 0);
		userinfo = new DataEngine().getLocalUserInfo(HuolifanDetailActivity.this);
	}
	
	@AfterViews
	void initViews(){
		initTitleBar();
		renderView();
		loadData();
	}
	
	private void initTitleBar() {
		top_head_container.setVisibility(View.VISIBLE);
		top_head.setImageResource(R.drawable.lcf_icon_backicon);
		top_left_txt.setText("首页");
		title_recent.setText("活利范");
	}
	private void renderView(){
		if(null != userinfo){
			// Uses the cached user info if present; otherwise it fetches it, rereads the local
			// copy after the superclass callback has run, and shows that balance.
			project_detail_userbalance_tv.setText(userinfo.getBalance());
		}else{
			DataEngine engine = new DataEngine();
			engine.getUserInfo(HuolifanDetailActivity.this, new UserInfoCallbackAdapter(){
				@Override
				public void onSuccess(ObjectBean<UserInfo> t) {
					super.onSuccess(t);
					userinfo = new DataEngine().getLocalUserInfo(HuolifanDetailActivity.this);
					project_detail_userbalance_tv.setText(userinfo.getBalance());
				}
			});
		}
		renderHuolifanView();
	}

	private void renderHuolifanView() {
		if(null != info){
			String sApr = info.getApr();
			// Rates arrive as fractions and are shown as percentages: "0.0815" becomes 8.15.
			String rsApr = df.format(Double.parseDouble(sApr) * 100.0);
			
			String sMaxApr = info.getMax_apr();
			String rsMaxApr = df.format(Double.parseDouble(sMaxApr) * 100.0);
			
			String sProgress = info.getProgress();
			String sStatus = info.getStatus();
			int iProgress = Integer.parseInt(sProgress);
			Integer.parseInt(sStatus);
			tv_apr.setText(rsApr);
			tv_max_apr.setText(rsMaxApr);
			tv_amount.setText(df.format(Double.parseDouble(info.getAmount())));
			tv_promt.setText(info.getSchedule());
			cp.setProgress(iProgress);
			String sDefault = "距下一次更新还有:--时--分--秒";
			tv_next.setText(sDefault);
			// At exactly 100 a "full" label replaces the percentage.
			if(iProgress == 100){
				tv_progress.setText("已满额");
			}else{
				tv_progress.setText(iProgress + "%");
			}
			// This method runs twice, for the intent data and again after loadData. Stopping first
			// keeps a single timer; two timers would both tick, and dTime would drop twice per
			// second.
			stopTask();
			startTask();
		}
	}
	
	private void loadData(){
		DataEngine engine = new DataEngine();
		engine.getHuolifanInfo(this, new SimpleCallbackAdapter<ObjectBean<HLF2Info>>(){
			@Override
			public void onSuccess(ObjectBean<HLF2Info> t) {
				super.onSuccess(t);
				info = t.getData();
				renderHuolifanView();
			}
		});
	}
	
	private TimerTask task;
	private Timer timer;
	/**
	 * Created together with the activity on the main thread. The TimerTask only sends message 1,
	 * so all view updates happen on the main thread.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				// When the countdown reaches zero the timer stops and the last text stays shown.
				if(dTime <= 0){
					stopTask();
				}else{
					// Example: dTime 3725 gives 1 hour, 2 minutes and 5 seconds.
					int hour = (int) (dTime/3600);//小时
					int minu = (int) (dTime%3600 / 60);//分钟
					int secon = (int) (dTime%60);//秒
					String text = "距下一次更新还有:<font color='#f65439'>" + hour + "</font>时<font color='#f65439'>" + minu 
										+ "</font>分<font color='#f65439'>" + secon +"</font>秒";
					tv_next.setText(Html.fromHtml(text));
					dTime--;
				}
			}
		}
	};
	
	public void startTask(){
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		// The first tick comes immediately, then one every 1000 ms.
		timer.scheduleAtFixedRate(task, 0, 1000);
	}
	
	public void stopTask(){
		// Both are nulled after cancelling, so stopTask can run again safely before the next
		// startTask.
		if(null != timer){
			timer.cancel();
			timer = null;
		}
		if(null != task){
			task.cancel();
			task = null;
		}
	}
	
	@Click(R.id.confirm_investing_bt)
	void commitInvest(){
		// Logged-out users see a login label on this button (set in onResume), and tapping it
		// opens the login screen.
		if(GlobalValues.isLogin == false){
			openActivity(LoginActivity_.class);
			return;
		}
		// Does nothing until both the product and the user info are available.
		if(null == info || null == userinfo){
			return;
		}
		final String sAmount = project_detail_amount_et.getText().toString();
		String sBalance = userinfo.getBalance();
		if(sAmount.trim().length() == 0){
			showShortToast("不能为空.");
			return;
		}
		double dAmount = Double.parseDouble(sAmount);
		double dBalance = Double.parseDouble(sBalance);
		if(dAmount > dBalance){
			showShortToast("不能大于可用余额.");
			return;
		}
		double base = Double.parseDouble(info.getBase_amount());
		// The amount must be a multiple of the base amount: with base 100, 250 leaves 50 and is
		// rejected, while 300 leaves 0 and passes.
		if(dAmount%base != 0){
			showShortToast("投资基数为：" + info.getBase_amount() + "元");
			return;
		}
		// sAmount is final, so the dialog submits the amount that passed the checks above.
		final View view = View.inflate(HuolifanDetailActivity.this, R.layout.dialog_input_paypwd_view, null);
		AlertDialog.Builder submitBuilder = new AlertDialog.Builder(HuolifanDetailActivity.this, R.style.dialog)
				.setTitle("输入支付密码").setView(view).setNegativeButton("取消", null)
				.setPositiveButton("提交",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								L.i("test", "submit by pay password.");
								EditText et_paypwd = (EditText) view.findViewById(R.id.et_paypwd);
								String password = et_paypwd.getText().toString();
								// An empty password only shows a toast; the dialog still closes,
								// as AlertDialog buttons dismiss it by default.
								if (password.length() == 0) {
									showShortToast("支付密码不可为空");
								} else {
									DataEngine engine = new DataEngine();
									engine.investHuolifan(HuolifanDetailActivity.this, sAmount, et_paypwd.getText().toString(), 
											new SimpleCallbackAdapter<ObjectBean<HuolifanInvestSuccessInfo>>(){
										@Override
										public void onSuccess(ObjectBean<HuolifanInvestSuccessInfo> t) {
											super.onSuccess(t);
											
											// Refreshing the balance runs alongside opening the
											// result page built from the returned URL.
											DataEngine engine = new DataEngine();
											engine.getUserInfo(HuolifanDetailActivity.this, new UserInfoCallbackAdapter(){
												@Override
												public void onSuccess(ObjectBean<UserInfo> t) {
													super.onSuccess(t);
													userinfo = new DataEngine().getLocalUserInfo(HuolifanDetailActivity.this);
													project_detail_userbalance_tv.setText(userinfo.getBalance());
												}
											});
											
											Bundle bundle = new Bundle();
											bundle.putSerializable("web_bundle", new WebBundle("投资成功", t.getData().getUrl()));
											openActivity(WebviewBaseActivity_.class, bundle, 0);
										}
										@Override
										public void onError(Context ctx,
												ErrorBean errorBean) {
											super.onError(ctx, errorBean);
											showShortToast("投资失败：" + errorBean.getMsg());
										}
										@Override
										public void onFailure(Context ctx,
															  Throwable t, int code, String error) {
											super.onFailure(ctx, t, code, error);
											showShortToast("投资失败：" + error);
										}
									});
								}
							}
						});
		AlertDialog dialog = submitBuilder.create();
		// Only the buttons can close the dialog; touching outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				CommonTools.showSoftInput(HuolifanDetailActivity.this);
			}
		});
		dialog.show();
	}
	
	@Click(R.id.project_detail_recharge_bt)
	void recharge(){
		SharedFragmentActivity.startFragmentActivity(
				HuolifanDetailActivity.this, AccountRechargeActivity.class,
				null);
	}
	
	@Click(R.id.ll_jrjl)
	void investLog(){
		if(null == info){
			return;
		}
		Bundle extras = new Bundle();
		// The product number tells the invest-log fragment which records to list.
		extras.putString("hlf_no", info.getHlf_no());
		SharedFragmentActivity.startFragmentActivity(this, HuolifanInvestLog4HomeFragment.class, extras);
	}
	
	@Click(R.id.ll_cpxq)
	void detail(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("web_bundle", new WebBundle("活利范详情", Api.BASE_URL + "appapi/huolifaninfodetail", "活利范", false, Menu.NONE));
		openActivity(WebviewBaseActivity_.class, bundle, 0);
	}
	
	@Click(R.id.top_head_container)
	void back(){
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 未登录
		if (GlobalValues.isLogin == false) {	
			ll_ed_amount.setVisibility(View.GONE);
			confirm_investing_bt.setText("立即登录");
		} else {
			ll_ed_amount.setVisibility(View.VISIBLE);
			confirm_investing_bt.setText("立即加入");
		}
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("HuolifanDetailActivity");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanDetailActivity");
	}
	
	@Override
	public void onDestroy() {
		// Stops the timer and drops queued ticks so the handler does not touch views after
		// destruction.
		stopTask();
		handler.removeMessages(1);
		super.onDestroy();
	}
}
