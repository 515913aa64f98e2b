/*
 * Shows the details of one investment project and sends the user on to invest, reserve, log in, or
 * open the project page and invest records. onCreate reads the launch bundle, builds the views and
 * asks ProjectInfoEngine for the detail; onResume asks again, so every return to the screen
 * refreshes it. The reply is handled in onEventMainThread(ProjectItemEvent), which fills the
 * views, formats amount and rate, sets the commit button for the project status and login state,
 * and starts the progress animation on the Handler. User info is read locally or fetched, and a
 * UserInfoEvent replaces it. onClick later reads the button label back to choose between reserving
 * and investing.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.talnerex.licaifan.activity.v2.ProjectConfirmInvestActivity_;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity2_;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.ProjectInfoEngine;
import com.talnerex.licaifan.engine.UserInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.CouponManagerEvent;
import com.talnerex.licaifan.event.ProjectItemEvent;
import com.talnerex.licaifan.event.UserInfoEvent;
import com.talnerex.licaifan.fragment.LCFWebPageFragment;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.RoundProgressBar;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalBitmap;
import com.talnerex.licaifan.network.Api;

public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so it is shared by every instance; it is rewritten on each successful detail load
	 * and read by the share text.
	 */
	private static String GAINTYPE;
	private LinearLayout ll_pro_detail;
	private TitleManager titlemanager;  
	private UserInfoEngine eng;
	private UserInfoPo userinfo;
	private FinalBitmap fb = null;
	private RelativeLayout project_tv;
	private RelativeLayout record_tv;
	private ImageView type_iv;
	private Button commit_bt;
	private TextView recharge_bt;
	private RoundProgressBar progressbar;
	private TextView status_tv;
	private TextView date_tv;
	private TextView awardView;
	private TextView time_tv;
	private TextView time_end_tv;
	private TextView progress_tv;
	private TextView available_amount;
	private TextView base_amount_tv;
	private TextView name_tv;
	private TextView apr_tv;
	private TextView persent_tv;
	private TextView period_tv;
	private TextView period_unit_tv;
	private TextView amount_tv;
	private EditText amount_et;
	private TextView amount_unit_tv;
	private TextView gaintype_tv;
	private TextView p_num;
	private TextView vouch_name_tv;
	private ScrollView sv;
	private String project_id;
	/**
	 * project_available holds the available amount as text and is passed to the confirm screen.
	 */
	private String user_balance,project_available;
	private String pro_apr;
	/**
	 * progress_value is the target percentage: a progress of 0.734 rounds to 73.
	 */
	private int days,progress_value;
	private String time,is_amateur;
	private double base_amount;
	private String project_name;
	/**
	 * Keeps its value between loads, so a later load only animates upward from where the bar
	 * stands.
	 */
	private int progress = 0;
	private ProjectDetail pro;
	/**
	 * The int "from" extra, 0 when absent; 1 makes both back paths open MainActivity_ before
	 * finishing.
	 */
	private int compone_from;
	/**
	 * 投资金额
	 */
	private String input_amount;
	Resources resources;
	/**
	 * Handles no messages; it only runs progressStep on the main thread.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Each run raises the bar by one and posts itself again after 20 ms; when progress already
	 * equals or exceeds progress_value it stops without posting.
	 */
	private final Runnable progressStep = new Runnable() {
		public void run() {
			if (progress < progress_value) {
				progress += 1;
				progressbar.setProgress(progress);
				h.postDelayed(this, 20);
			}
		}
	};
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = this.getResources();
		// initData must come first because initViews ends with checkUserLogin, which reads
		// userinfo; the views must exist before the detail reply writes into them.
		initData();
		initViews();
		loadData();
	}
	@Override
	protected void initData() {
		// The launching Intent must carry a "bundle" extra; getBundleExtra returns null without it
		// and the next line throws.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		project_id = bundle.getString("project_id");
		is_amateur = bundle.getString("is_amateur");
		compone_from = bundle.getInt("from");
		userinfo = new UserInfoEngineImp().getLocalUserInfo(this);
		L.i("test", "project_id:---------" + project_id);
		L.i("test", "is_amateur:---------" + is_amateur);
	}
	@Override
	protected void initViews() {
		// The window resizes for the keyboard and the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		addViewInBaseView(R.layout.project_detail2);
		ll_pro_detail = (LinearLayout)findViewById(R.id.ll_pro_detail);
		ll_pro_detail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				L.i("test", "touch");
				CommonTools.hideSoftInput(ProjectDetailActivity.this, ll_pro_detail);
				// Returning false lets the touch go on to the children after the keyboard is
				// hidden.
				return false;
			}
		});
		titlemanager = TitleManager.getInstance();
		titlemanager.configLLM(
				R.drawable.lcf_icon_backicon, 
				R.string.backtitle_project,
				R.string.title_projectdetail);
		// The back text and the back icon share one listener, so both behave like the Back key.
		OnNoMoreActivityClickListener listener = new OnNoMoreActivityClickListener();
		titlemanager.pressLeftTxtListener(listener);
		titlemanager.pressLeftImgListener(listener);
		name_tv = (TextView)findViewById(R.id.project_detail_name_tv);
		apr_tv = (TextView)findViewById(R.id.project_detail_apr_tv);
		persent_tv = (TextView)findViewById(R.id.project_detail_persent_tv);
		period_tv = (TextView)findViewById(R.id.project_detail_period_tv);
		period_unit_tv = (TextView)findViewById(R.id.project_detail_period_unit_tv);
		amount_tv = (TextView)findViewById(R.id.project_detail_amount_tv);
		amount_unit_tv = (TextView)findViewById(R.id.project_detail_amount_unit_tv);
		gaintype_tv = (TextView)findViewById(R.id.project_detail_gaintype_tv);
		base_amount_tv = (TextView)findViewById(R.id.project_detail_base_amount_tv);
		available_amount = (TextView)findViewById(R.id.project_detail_available_amount_tv);
		vouch_name_tv = (TextView)findViewById(R.id.project_detail_vouch_name_tv);
		p_num = (TextView)findViewById(R.id.project_detail_personnum_tv);
		record_tv = (RelativeLayout)findViewById(R.id.project_detail_record);
		record_tv.setOnClickListener(this);
		project_tv = (RelativeLayout)findViewById(R.id.project_detail_project_detail_bt);
		project_tv.setOnClickListener(this);
		awardView = (TextView)findViewById(R.id.project_detail_award_tv);
		type_iv = (ImageView)findViewById(R.id.project_detail_type_iv);
		progressbar = (RoundProgressBar)findViewById(R.id.project_detail_progressBar);
		time_end_tv = (TextView)findViewById(R.id.project_detail_time_end_tv);				
		commit_bt = (Button)findViewById(R.id.confirm_investing_bt);
		commit_bt.setOnClickListener(this);
		sv = (ScrollView)findViewById(R.id.project_detail_sv);
		titlemanager.pressRightImgListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Sharing needs the rate, period and unit texts to be non-empty, which holds only
				// after a detail has been shown; GAINTYPE may still be empty.
				if(apr_tv.getText().toString().trim() != null && period_tv.getText().toString().trim() != null &&
						period_unit_tv.getText().toString().trim() != null && apr_tv.getText().toString().trim().length() != 0 &&
						period_tv.getText().toString().trim().length() != 0 && 
						period_unit_tv.getText().toString().length() != 0){
					AndroidShare as = new AndroidShare(ProjectDetailActivity.this, "收益：" + apr_tv.getText().toString().trim()
							+"% 期限：" + period_tv.getText().toString().trim()
							+ period_unit_tv.getText().toString().trim() + " 还款：" + GAINTYPE
								+"\n来自：财富星", "");
					as.show();
				}
				else{
					Toas.showShortToast(ProjectDetailActivity.this, "分享失败！");
				}				
			}
		});
		// Runs after commit_bt is assigned, since the logged-out branch sets its label.
		checkUserLogin();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are paired with page end and pause in onPause.
		MobclickAgent.onPageStart("ProjectDetailActivityScreen");
		MobclickAgent.onResume(this);
		refreshUserLogin();
		loadData();
	}
	
	/**
	 * When logged in, fetches user info remotely if none is stored locally, otherwise reloads the
	 * local copy into userinfo. The second setText replaces the resource label, so the button
	 * reads "立即投资"; the detail handler may change it again.
	 */
	private void refreshUserLogin(){
		if (GlobalValues.isLogin) {
			if (userinfo == null || userinfo.toString().length() == 0) {
				eng = BeanFactory.getImpl(UserInfoEngine.class);
				eng.getUserInfo(this);
			} else {
				userinfo = new UserInfoEngineImp().getLocalUserInfo(this);
			}
			commit_bt.setText(resources.getText(R.string.lcf_querentouzi));
			commit_bt.setText("立即投资");
		}else{
			commit_bt.setText("立即登录");
		}
	}
	
	/**
	 * On success userinfo is reloaded from local storage; on any other failure code than 104
	 * nothing happens.
	 */
	public void onEventMainThread(UserInfoEvent event){
		if (event.getMsg().isSuccess()) {
			userinfo = new UserInfoEngineImp().getLocalUserInfo(this);
		} else if(event.getMsg().getRspCode() == 104){
			// 104: 登录失效，需要重新登录
			Toas.showLongToast(this, event.getMsg().getRspString());
			new UserInfoEngineImp().loginout(this);
			startActivity(new Intent(this, LoginActivity_.class));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectDetailActivityScreen");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Unlike refreshUserLogin, the local read here is not stored, so userinfo keeps its value, and
	 * a logged-in user's label is left alone.
	 */
	private void checkUserLogin(){
		if (GlobalValues.isLogin) {
			if (userinfo == null || userinfo.toString().length() == 0) {
				eng = BeanFactory.getImpl(UserInfoEngine.class);
				eng.getUserInfo(this);
			} else {
				new UserInfoEngineImp().getLocalUserInfo(this);
			}
		}else{
			commit_bt.setText("立即登录");
		}
		
	}
	
	
	@Override
	protected void loadData() {
		ProjectInfoEngine engine = BeanFactory.getImpl(ProjectInfoEngine.class);
		// The answer is handled in onEventMainThread(ProjectItemEvent); a failed reply only logs.
		engine.getProjectItemDetial(this, project_id);
	}
	public void onEventMainThread(ProjectItemEvent event) {
		if (event.getMsg().isSuccess()) {
			L.i("test", "success.");
			pro = event.getPro();
			progress_value = (int)Math.round(event.getPro().getProgress()*100);
			project_name = event.getPro().getName();
			name_tv.setText(project_name);
			period_tv.setText(String.valueOf(event.getPro().getPeriod()));
			time = event.getPro().getPublish_time();
			vouch_name_tv.setText(event.getPro().getVouch_name());
			days = pro.getDays();
			time_end_tv.setText(event.getPro().getTime_end());
			// "#0.##" drops trailing zeros: 100.50 shows as 100.5 and 100.00 as 100.
			DecimalFormat df = new DecimalFormat("#0.##");
			base_amount_tv.setText(df.format(event.getPro().getBase_amount()));
			project_available = String.valueOf(event.getPro().getAvailable_amount());
			available_amount.setText(project_available);
			p_num.setText("已有"+ pro.getInvest_user_count() +"人加入");
			// GAINTYPE is static and is set for 1 and 2. Any other value clears it.
			switch (event.getPro().getGaintype()) {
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

			// Calls equals on the value, so a null hidden flag throws; "0" shows the guarantor
			// name, anything else hides it.
			if(event.getPro().getHidden_vouch().equals("0")){
				vouch_name_tv.setVisibility(View.VISIBLE);
			}else {
				vouch_name_tv.setVisibility(View.GONE);
			}
			
			// Loads the icon from its URL into type_iv.
			fb = FinalBitmap.create(getApplicationContext());
			fb.display(type_iv, event.getPro().getIcon_url());
			// 1 shows the month unit and 2 the day unit; any other value leaves the previous unit
			// text.
			switch (Integer.valueOf(event.getPro().getPeriod_unit())) {
			case 1:
				period_unit_tv.setText(resources.getText(R.string.lcf_geyue));
				break;
			case 2:
				period_unit_tv.setText(resources.getText(R.string.time_day));
				break;
			}
			// Chooses the unit through ChechAmount: 8500 gives "/8500" yuan, 125000 gives "/12.5"
			// wan and 200000 gives "/20" wan.
			double amount = event.getPro().getAmount();
			switch (ChechAmount(amount)) {
				case 0:
					DecimalFormat df_0 = new DecimalFormat("##");
					amount_tv.setText("/" + df_0.format(amount));
					amount_unit_tv.setText(resources.getText(R.string.lcf_yuan));
					break;
				case 1:
					DecimalFormat df_1 = new DecimalFormat("##0.0");
					amount_tv.setText("/" + df_1.format(amount/10000));
					amount_unit_tv.setText(resources.getText(R.string.lcf_wan));
					break;
				case 2:
					DecimalFormat df_2 = new DecimalFormat("##");
					amount_tv.setText("/" + df_2.format(amount/10000));
					amount_unit_tv.setText(resources.getText(R.string.lcf_wan));
				default:
					break;
			}
			//加入四捨五入
			double apr = Math.round(event.getPro().getApr()*10000);
			double subsidy_apr = Math.round(event.getPro().getSubsidy_apr()*10000);
			DecimalFormat df_ = new DecimalFormat("#0.##");
			apr_tv.setText(df_.format((apr-subsidy_apr)/100));
			pro_apr = df_.format(apr/100);
			if(subsidy_apr == 0)
				persent_tv.setText("%");
			else
				persent_tv.setText("+" + df_.format(subsidy_apr/100) + "%");
			// Status 0 sets the label "立即预约", which onClick compares against to open the
			// reservation page; 1 shows the confirm label only when logged in; 2 and 3 show the
			// full label and, when logged in, disable the button. Any other status leaves the
			// button as it was.
			switch (event.getPro().getStatus()) {
			case 0:
				if (amount_et != null) {
					amount_et.setVisibility(View.GONE);
				}
				if(GlobalValues.isLogin){
					commit_bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_button_shape));
					commit_bt.setClickable(true);
				}
				commit_bt.setText("立即预约");
				break;
			case 1:
				commit_bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_button_shape));
				if(GlobalValues.isLogin){
					commit_bt.setClickable(true);
					commit_bt.setText(resources.getText(R.string.lcf_querentouzi));
				}
				break;
			case 2:
				commit_bt.setText(resources.getText(R.string.lcf_rongzimane));
				if(GlobalValues.isLogin){
					commit_bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_button_checked_shape));
					commit_bt.setClickable(false);
				}
				break;
			case 3:
				commit_bt.setText(resources.getText(R.string.lcf_rongzimane));
				if(GlobalValues.isLogin){
					commit_bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_button_checked_shape));
					commit_bt.setClickable(false);
				}
				break;
			}	
			// Animates on the main thread. It waits 500 ms, then raises the bar one point every
			// 20 ms until it reaches progress_value; 46 points take about 920 ms.
			L.i("test", "progress_value:"+ progress_value);
			// Removing first stops a second chain from running beside the first when another
			// detail reply arrives, as after onResume.
			h.removeCallbacks(progressStep);
			h.postDelayed(progressStep, 500);
	            
		}else {
			L.i("test", "failed :" + event.getMsg().getRspString());
		}
		// Runs after success and failure; when logged out it resets the label to "立即登录", replacing
		// any status label set above.
		checkUserLogin();
	}
	/**
	 * Returns 0 below 10000, including negatives; 1 for 10000 or more when not a whole multiple of
	 * 10000; 2 for an exact multiple. NaN fails both tests and returns -1, which no case shows.
	 */
	private int ChechAmount(double amount){
		int amountcase = -1;
		double amount_wan = (amount/10000);
		//金额<1万
		if(amount_wan<1)
			amountcase = 0;
		//金额>=1万
		if(amount_wan>=1){
			//非整万
			if(amount%10000!=0)
				amountcase = 1;
			//整万
			else
				amountcase = 2;
		}
		return amountcase;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_investing_bt:
				// A logged-in user who is no longer a newcomer is stopped on a project marked "1"
				// as newcomer-only. After that the reservation label opens the web page with
				// protocol_type 8 and the project, but only once a detail has loaded.
				if (GlobalValues.isLogin) {
					SPService sp = new SPService(ProjectDetailActivity.this);
					if (!sp.isNewHander() 
							&& is_amateur != null
							&& is_amateur.equals("1")) {
						Toas.showShortToast(this, "此项目为新手专享");
						break;
					}					
					if ("立即预约".equals(commit_bt.getText())) {
						 if(pro != null){
							 Bundle bundle = new Bundle();
							 bundle.putInt("protocol_type", 8);
							 bundle.putSerializable("pro_info", pro);
							 SharedFragmentActivity.startFragmentActivity(this, LCFWebPageFragment.class, bundle);
						 }
						break;
					}
					// Without user info the balance cannot be sent, so info is requested again and
					// the click does nothing more.
					if (userinfo == null) {
						checkUserLogin();
						break;
					}
					Bundle bundle = new Bundle();
					bundle.putString("project_id", project_id);//项目id
					bundle.putString("project_name", project_name);//项目名
					bundle.putString("project_available", project_available);//可投金额
					bundle.putString("user_balance", userinfo.getBalance());//用户余额
					bundle.putString("pro_apr", pro_apr);
					// days is sent as text, like every other value in this bundle.
					bundle.putString("days", days+"");
					Intent intent = new Intent(this,ProjectConfirmInvestActivity_.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}else{
					this.startActivity(new Intent(this,
							LoginActivity_.class));
				}
				break;
			case R.id.ll_pro_detail:
				CommonTools.hideSoftInput(this, ll_pro_detail);
				break;
			case R.id.project_detail_project_detail_bt:
				// user_id is added only when local user info exists, so a logged-out user gets the
				// plain project page.
				String url = Api.BASE_URL + "appapi/projectpage?project_id=" + project_id;
				
				if (userinfo != null) {
					url += ("&user_id=" + userinfo.getUser_id());
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("web_bundle",new WebBundle("项目详情",url,"项目",false,0));
				Intent intent = new Intent(this, WebviewBaseActivity2_.class);
				intent.putExtra("bundle", bundle);
				this.startActivity(intent);
				break;
			case R.id.project_detail_record:
				Intent intent_re = new Intent(this,ProjectInvestRecordActivity.class);
				// Unlike the other screens, the project id goes as a plain extra and not inside a
				// bundle.
				intent_re.putExtra("project_id", project_id);
				startActivity(intent_re);
				break;
		}		
	}
	
	
	@Override
	public void onNewFragemnt() {
		
	}
	
	/**
	 * Returns the text before the first space, or the whole string when there is none; null or
	 * empty gives "".
	 */
	private String getDate(String time) {
		if(time !=null && time.length() != 0){
		String[] s = time.split(" ");
		for(int i=0;i<s.length;i++){
	           time = s[0];
	      }
		}else{
			time = "";
		}
		return time;
	}

	/**
	 * Expects a date part, a space and a colon-separated time: "d 09:30:00" gives "09:30". Input
	 * with no space or no colon makes the indexing throw ArrayIndexOutOfBoundsException, and null
	 * or empty input gives ":".
	 */
	private String getTime(String time) {
		StringBuffer sb = new StringBuffer();
		String hour = "";
		String minute = "";
		if(time !=null && time.length() != 0){
			String[] s1 = time.split(" ");
			for(int i=0;i<s1.length;i++){
			       time = s1[1];
			  }
		
			if(time !=null && time.length() != 0){
			String[] s2 = time.split(":");
			for(int i=0;i<s2.length;i++){
				   hour =s2[0];
				   minute =s2[1];
			  }
			}
			
		}
		sb.append(hour);
		sb.append(":");
		sb.append(minute);
		return sb.toString();
	}
	
	/**
	 * Opening MainActivity_ before finish gives a screen to return to when the detail was launched
	 * with from set to 1.
	 */
	private class OnNoMoreActivityClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (compone_from == 1) {
				Intent intent = new Intent(ProjectDetailActivity.this,MainActivity_.class);
				startActivity(intent);
				
			}
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (compone_from == 1) {
				Intent intent = new Intent(this,MainActivity_.class);
				startActivity(intent);
			}
			finish();
			// The activity is already finishing, so the event is not passed to the superclass.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 
	 * 用于投资金额输入监听
	 *
	 */
	private class EditAmountTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence amount, int start, int before,
				int count) {
			if ("-".equals(amount.toString())) {
				amount = "";
			}
			if (userinfo == null) {
				return;
			}
			double basicAmount = 0;
			if (amount.toString().length() == 0 ) {
				return;
			} else {
				basicAmount = Double.parseDouble(amount.toString());
			}
			
			if (basicAmount >= 10000) {
				awardView.setVisibility(View.VISIBLE);
				awardView.setText("(奖励金额：" + userinfo.getAward() + "元"
							 + "，满10000可用)");
			} else {
				awardView.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	
	

	public void onEventMainThread(CouponManagerEvent event) {

	}
	
	
}
