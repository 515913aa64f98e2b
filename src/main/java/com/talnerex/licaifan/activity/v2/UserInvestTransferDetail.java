/*
 * Shows the details of one transfer, found by a transfer log id and a serialized transfer record
 * passed in the launching intent. Injection reads those extras and the locally stored user. Once
 * views are bound, the title bar is set up, the detail is requested from the data engine, and the
 * repayment-plan row is shown or hidden from the record's status. The response fills the text
 * views and progress bar and is kept in info, which the project-detail, project-info and
 * investment-record handlers read; they ignore taps until it has arrived. Page start and end are
 * reported to the analytics agent on resume and pause.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.TransferInvestRecordActivity;
import com.talnerex.licaifan.activity.UserTransferHKJHActivity;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity2_;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.TransferDetailInfo;
import com.talnerex.licaifan.bean.vo.UserTransferLog;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.CustomProgressView;
import com.talnerex.licaifan.network.Api;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.user_transfer_detail)
public class UserInvestTransferDetail extends BaseActivity {

	@ViewById(R.id.cp)protected CustomProgressView cp;
	
	@ViewById(R.id.transfer_detail_projectname_tv)protected TextView projectname;
	@ViewById(R.id.transfer_detail_hkfs_tv)protected TextView hkfs_tv;
	@ViewById(R.id.transfer_detail_date_tv)protected TextView date;
	@ViewById(R.id.transfer_detail_yuannhsy_tv)protected TextView yuannhsy;
	@ViewById(R.id.transfer_detail_realin_tv)protected TextView realin;
	@ViewById(R.id.transfer_detail_qtje_tv)protected TextView qtje;
	@ViewById(R.id.transfer_detail_base_amount_tv)protected TextView base_amount;
	@ViewById(R.id.transfer_detail_personnum_tv)protected TextView personnum;
	@ViewById(R.id.confirm_investing_bt)protected Button invest_bt;
	@ViewById(R.id.transfer_detail_transfer_hkjh_bt)protected RelativeLayout hkjh_bt;
	@ViewById(R.id.tv_progress)protected TextView progress;
	@ViewById(R.id.transfer_detail_transfer_detail_bt)protected RelativeLayout transfer_detail;
	@ViewById(R.id.transfer_detail_projectdetail_rl)protected RelativeLayout projectdetail;
	@ViewById(R.id.transfer_detail_record_bt)protected RelativeLayout record;
	
	@ViewById(R.id.divview)protected View divview;
	
	private TransferDetailInfo info;
	private String transfer_log_id;
	private UserTransferLog transfer_info;
	
	@ViewById(R.id.top_head_container)protected FrameLayout top_head_container;
	@ViewById(R.id.top_head)protected ImageView top_head;
	@ViewById(R.id.top_left_txt)protected TextView top_left_txt;
	@ViewById(R.id.title_recent)protected TextView title_recent;
	
	private UserInfoPo userinfo;
	
	@AfterInject
	void init() {
		// The launching intent must carry a Bundle under "bundle"; both the log id and the
		// UserTransferLog come from it, and they are read before any view exists.
		Bundle  bundle=getIntent().getBundleExtra("bundle");
		transfer_log_id=bundle.getString("transfer_log_id");
		L.i("test", "transfer_log_id"+transfer_log_id);
		transfer_info=(UserTransferLog)bundle.getSerializable("transfer_info");
		
		// Kept only so the H5 project page URL can carry the user id.
		userinfo=new UserInfoEngineImp().getLocalUserInfo(this);
		
	}
	
	@AfterViews
	void initViews(){
		initTitleBar();
		loadData();
		// Status 1 hides the repayment-plan row and its divider, and any other status shows both.
		// Both branches set visibility explicitly, so the layout's default does not matter.
		if(transfer_info.getStatus()==1){
			hkjh_bt.setVisibility(View.GONE);
			divview.setVisibility(View.GONE);
		}else{
			hkjh_bt.setVisibility(View.VISIBLE);
			divview.setVisibility(View.VISIBLE);
		}
	}
	
	
	void loadData(){
		DataEngine dataEngine=new DataEngine();
		// The request is asynchronous, so info stays null until onSuccess runs; the click handlers
		// that read it check for null first.
		dataEngine.getTransfer(this,transfer_log_id, new SimpleCallbackAdapter<ObjectBean<TransferDetailInfo>>(){
			// "##.00" always prints two decimals and drops a leading zero, so 0.5 gives ".50" and
			// 8 gives "8.00".
			DecimalFormat df = new DecimalFormat("##.00");
			@Override
			public void onSuccess(ObjectBean<TransferDetailInfo> t) {
				super.onSuccess(t);
				info=t.getData();
		        
		        projectname.setText(info.getProject_name());
		        hkfs_tv.setText(info.getGain_type());
		        date.setText(info.getTime_end());
		        yuannhsy.setText(df.format(info.getOriginal_apr()));
		        realin.setText(df.format(info.getBuy_apr()));
		        qtje.setText(info.getMin_invest());
		        // Available and total amounts are joined as returned, e.g. "2000/10000".
		        base_amount.setText(info.getAvailable_amount()+"/"+info.getAmount());
		        // Progress is a fraction. The bar gets the truncated percentage, so 0.456 gives
		        // 45, while the text shows it to two decimals at most, "45.6%".
		        cp.setProgress((int)(info.getProgress()*100.0F));
		        // "0.0#" prints one or two decimals, so a progress of 0.5 shows "50.0%".
		        progress.setText(new DecimalFormat("0.0#").format(info.getProgress()*100)+"%");
	            personnum.setText("已有"+info.getInvest_count()+"人投资");
			}
		});	
	}
	
	private void initTitleBar(){
		 top_head_container.setVisibility(View.VISIBLE);
		   top_head.setImageResource(R.drawable.lcf_icon_backicon);
		   top_left_txt.setText("返回");
		   title_recent.setText("转让详情");
	   }
	
	@Click(R.id.top_head_container)
	void back(){
		finish();
	}
	
	//点击项目跳到项目详情
	@Click(R.id.transfer_detail_projectdetail_rl)	
	void clickToProjectDetail(){
		// Needs both the loaded detail and a project id; otherwise the tap does nothing.
		if(info!=null && info.getProject_id()!=null){
			Intent intent = new Intent(this, ProjectDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("project_id", info.getProject_id());
			bundle.putInt("from", 0);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}
	
	//点击项目信息查看项目信息（H5）
	@Click(R.id.transfer_detail_projectdetail_bt)
	void clickToProjectInfo(){
		if(info==null){
			return;
		}
		// A project id of 12 and a user id of 34 give BASE_URL +
		// "appapi/projectpage?project_id=12&user_id=34"; the user_id part is added only when a
		// local user was found.
		String url=Api.BASE_URL + "appapi/projectpage?project_id="+info.getProject_id();
		if(userinfo!=null){
			url+="&user_id="+userinfo.getUser_id();
		}
		Bundle webBundleExtras=new Bundle();
	    WebBundle webBundle=new WebBundle("项目详情", url, "项目", false, 0);
	    webBundleExtras.putSerializable("web_bundle", webBundle);
	    Intent webIntent=new Intent(UserInvestTransferDetail.this,WebviewBaseActivity2_.class);
	    webIntent.putExtra("bundle", webBundleExtras);
	    startActivity(webIntent);
	}
	
	//点击投资记录查看投资记录
	@Click(R.id.transfer_detail_record_bt)
	void clickToInvestRecord(){
		if(info==null){
			return;
		}
		Intent intent_re=new Intent(this,TransferInvestRecordActivity.class);
		// Uses the transfer id from the response, not the log id from the intent.
		intent_re.putExtra("transfer_id", info.getTransfer_id());
		startActivity(intent_re);
	}
	
	//点击标的回款计划查看标的回款记录
	@Click(R.id.transfer_detail_transfer_hkjh_bt)
	void clickToHKJH(){
		Intent intent_hkjh=new Intent(this,UserTransferHKJHActivity.class);
		// Works before the detail has loaded, because it only needs the log id from the intent.
		intent_hkjh.putExtra("transfer_log_id", transfer_log_id);
		startActivity(intent_hkjh);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause ends the same page name, so each start has a matching end.
		MobclickAgent.onPageStart("TransferDetailActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransferDetailActivity");
	}
}
