/*
 * Lets the user pick how much of one investment to put up for transfer, then hands that choice to
 * the submit screen. The invest id and held amount come from intent extras, and the slider is set
 * up from them. A text watcher recomputes the fee and the pro-rated interest on each edit. The fee
 * rate and the step size arrive later from the server, so the watcher and the next-step check only
 * use them once loaded. When the submit screen reports success, this screen passes the result back
 * and closes too.
 */
package com.talnerex.licaifan.activity.v2;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.UserTransferSetAmountInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.v2.RequestCode;
import com.talnerex.licaifan.clfconstant.v2.ResultCode;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.listener.CustomerAmountTextWatcher;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.v2.DIYSlideEditView;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_transfer_set_amount)
public class TransferSetAmountActvity extends BaseActivity {
	@ViewById(R.id.top_head_container)
	protected FrameLayout top_head_container;
	@ViewById(R.id.top_head)
	protected ImageView top_head;
	@ViewById(R.id.top_left_txt)
	protected TextView top_left_txt;
	@ViewById(R.id.title_recent)
	protected TextView title_recent;
	
	/**
	 * Both come from the starting intent; amount is the held principal as a string and is parsed
	 * again wherever it is used.
	 */
	private String investId;
	private String amount;
	/**
	 * Prints up to two decimals with no trailing zeros, e.g. 12.5 gives "12.5" and 3.456 gives
	 * "3.46".
	 */
	private DecimalFormat df;
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected TextView tv_invest_date;
	@ViewById
	protected TextView tv_end_date;
	@ViewById
	protected TextView tv_gain;
	@ViewById
	protected TextView tv_not_gain;
	@ViewById
	protected TextView tv_apr;
	@ViewById
	protected LinearLayout ll_fee;
	@ViewById
	protected TextView tv_fee_rate;
	@ViewById
	protected TextView tv_transfer_fee;
	private UserTransferSetAmountInfo info;
	/**
	 * Fee rate as a fraction; it stays null until loadData succeeds, and nextStep does nothing
	 * while it is null.
	 */
	private Double fee;
	@ViewById
	protected DIYSlideEditView slideEdittext;
	/**
	 * Step size in yuan; 1000 is used until the server sends its own base.
	 */
	private int invest_amount_base = 1000;
	@AfterInject
	void init(){
		// Needs both extras present, since getExtras() is read without a check.
		investId = getIntent().getExtras().getString("invest_id");
		amount = getIntent().getExtras().getString("amount");
		df = new DecimalFormat("######0.##");
	}
	
	@AfterViews
	void initViews(){
		initTitleBar();
		renderView();
		loadData();
	}
	
	private void initTitleBar(){
		top_head_container.setVisibility(View.VISIBLE);
		top_head.setImageResource(R.drawable.lcf_icon_backicon);
		top_left_txt.setText("返回");
		title_recent.setText("设置转让金额");
	}
	private void renderView(){
		// The held amount is truncated to an int here, e.g. "2500.8" becomes 2500.
		slideEdittext.setParams((int)Double.parseDouble(amount),0,invest_amount_base);
		L.i("test","amount:"+amount);
		btn_submit.setText("下一步");
		slideEdittext.setCustomerAmountTextWatcher(new CustomerAmountTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Skips empty text and a lone ".", which parseDouble would reject.
				if (s.toString().length()>0&&!".".equals(s.toString())) {

					double changeAmount = Double.parseDouble(s.toString());
					// With no fee loaded, or a zero rate, nothing on screen is updated as the
					// amount changes.
					if(fee!=null && fee!=0){
						// Fee is rate times chosen amount, e.g. 0.002 × 5000 gives "10元".
						tv_transfer_fee.setText(df.format(fee*changeAmount)+"元");
						//(赎回持有金额/原始本金)×已获利息
						if(info!=null){
							// Interest is scaled by the share transferred, e.g. held 10000, paid
							// interest 300, chosen 5000 gives 150.
							String chGain = df.format(changeAmount/Double.parseDouble(amount)*Double.parseDouble(info.getPaid_interest()))+"";
							String chUnGain = df.format(changeAmount/Double.parseDouble(amount)*Double.parseDouble(info.getWait_interest()))+"";
							tv_gain.setText(chGain+"元");
							tv_not_gain.setText(chUnGain+"元");
						}
					}
			
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	private void loadData(){
		new DataEngine().getUserTransferProjectInfoAndSettingTransferAmount(this, investId, new SimpleCallbackAdapter<ObjectBean<UserTransferSetAmountInfo>>(){
			@Override
			public void onSuccess(ObjectBean<UserTransferSetAmountInfo> t) {
				super.onSuccess(t);
				info = t.getData();
				double apr = Double.parseDouble(info.getApr());
				double actual_apr = Double.parseDouble(info.getActual_apr());
				invest_amount_base = info.getInvest_amount_base();
				// Re-running renderView rebuilds the slider with the new step and installs a fresh
				// watcher.
				if(invest_amount_base!=1000)renderView();
				tv_title.setText(info.getProject_name());
				if(apr == actual_apr)
					tv_apr.setText(df.format(apr*100));
				else
					tv_apr.setText(df.format(apr*100)+"+"+df.format((actual_apr*100-apr*100)));
				tv_gain.setText(info.getPaid_interest()+"元");
				tv_not_gain.setText(info.getWait_interest()+"元");
				tv_invest_date.setText(info.getTime_begin());
				tv_end_date.setText(info.getTime_end());
				String fee_rate = info.getFee_rate();
				fee = Double.parseDouble(fee_rate);
				if(fee == 0){
					ll_fee.setVisibility(View.GONE);
				}else{
					ll_fee.setVisibility(View.VISIBLE);
					// Unlike the other values, the percent is not passed through df, so the raw
					// double product is shown.
					tv_fee_rate.setText(fee*100+"%");
				}
			}
			@Override
			public void log(String log) {
				super.log(log);
				showTestLog(log);
			}
		});
	}
	@Click(R.id.btn_submit)
	void nextStep(){
		
		if(slideEdittext.getText().length()==0){
			showShortToast("输入金额为空");
			return;
		}
		
		double etAmount = Double.parseDouble(slideEdittext.getText());
		if(etAmount==0){
			showShortToast("输入金额为空.");
			return;
		}
		
		// Only reached for non-zero amounts, e.g. 2500 with base 1000 gives (int)2.5 + 1 = 3, so
		// 3000 is filled in.
		if(etAmount%invest_amount_base!=0){
			// round up to the next multiple of the base amount and let the user confirm
			slideEdittext.setText(df.format(((int)(etAmount/invest_amount_base)+1)*invest_amount_base));
			showShortToast("金额自动修正为"+invest_amount_base+"的整数倍");
			Double.parseDouble((((int)(etAmount/invest_amount_base)+1)*invest_amount_base)+"");
			return;
		}
		// A null fee means the project data has not loaded yet, so the user stays on this screen.
		if(fee==null){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("invest_id", investId);
		// The submit screen reads these back under the same keys: amount as a string, etAmount and
		// fee as doubles.
		bundle.putString("amount", amount);
		bundle.putDouble("etAmount", etAmount);
		bundle.putDouble("fee", fee);
 		openActivity(TransferSubmitActivity_.class,bundle,RequestCode.GO_TO_TRANSFER_SUBMIT_ACTIVITY);
	}
	@OnActivityResult(RequestCode.GO_TO_TRANSFER_SUBMIT_ACTIVITY)
	void onResult(int resultCode){
		// The success code from the submit screen is relayed upward, so the caller sees this
		// screen finish with its own result code.
		if(resultCode == ResultCode.TRANSFER_SUBMIT_RESULT){
			setResult(ResultCode.TRANSFER_SET_AMOUNT_RESULT);
			finish();
		}
	}
	@Click(R.id.top_head_container)
	void back(){
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TransferSetAmountActvity");
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransferSetAmountActvity");
	}
	@ViewById
	protected Button btn_submit;
	
}
