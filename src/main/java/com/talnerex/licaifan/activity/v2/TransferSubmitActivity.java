/*
 * Second step of a transfer: the user sets a discount (a positive value) or a premium (a negative
 * value) on the amount chosen on the previous screen. Project data is loaded again to work out the
 * interest the transferred share has earned and has still to earn. These figures set the slider
 * range. A text watcher turns each discount into the seller's and the buyer's annualized return.
 * Submitting goes through a confirm dialog and a pay-password dialog before the transfer request
 * is sent. On success this screen sets its result code and finishes.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.UserTransferSetAmountInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.v2.ResultCode;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.listener.CustomerAmountTextWatcher;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.v2.DIYSlideEditView;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_transfer_submit)
public class TransferSubmitActivity extends BaseActivity {
	@ViewById(R.id.top_head_container)
	protected FrameLayout top_head_container;
	@ViewById(R.id.top_head)
	protected ImageView top_head;
	@ViewById(R.id.top_left_txt)
	protected TextView top_left_txt;
	@ViewById(R.id.title_recent)
	protected TextView title_recent;
	
	private String investId;
	private String amount;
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
	
	private UserTransferSetAmountInfo info;
	/**
	 * Filled from extras; Bundle.getDouble yields 0.0 for a missing key.
	 */
	private double etAmount;
	private double fee;
	@ViewById
	protected DIYSlideEditView slideEdittext;
	
	/**
	 * Both are computed in loadData from the dates and rates, and stay 0 until the load succeeds.
	 */
	private double unGain;
	private double gain;
	@ViewById
	protected TextView tv_buy_apr;
	
	@ViewById
	protected TextView tv_after_apr;
	
	@ViewById
	protected TextView tv_stat;
	
	@AfterInject
	void init(){
		investId = getIntent().getExtras().getString("invest_id");
		amount = getIntent().getExtras().getString("amount");
		fee = getIntent().getExtras().getDouble("fee");
		etAmount = getIntent().getExtras().getDouble("etAmount");
		df = new DecimalFormat("######0.##");
		L.w("test","etAmount:"+etAmount);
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
		title_recent.setText("设置折让金");
	}
	private void renderView(){
		btn_submit.setText("提交");
		slideEdittext.setCustomerAmountTextWatcher(new CustomerAmountTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Skips partial inputs such as "-", "." and "-.", which parseDouble would reject;
				// negative values are allowed.
				if (s.toString().length()!=0&&!"-".equals(s.toString())&&!".".equals(s.toString())&&!"-.".equals(s.toString())) {
					
					Double setAmount = Double.parseDouble(s.toString());//设定金额
					// Zero hides the label, a positive amount is labelled a discount, and a
					// negative one is labelled a markup.
					if(setAmount==0){
						tv_stat.setVisibility(View.INVISIBLE);
					}else if(setAmount>0){
						tv_stat.setVisibility(View.VISIBLE);
						tv_stat.setText("【折价转让】");
					}else if(setAmount<0){
						tv_stat.setVisibility(View.VISIBLE);
						tv_stat.setText("【加价转让】");
					}
					if(info!=null){
						// Seller return is (earned − discount − fee amount) × 365 / (days since
						// start × amount), e.g. (200 − 50 − 10) × 365 / (100 × 10000) = 0.0511,
						// shown as "5.11%".
						tv_after_apr.setText(df.format(getTransferApr(gain,setAmount,etAmount*fee,etAmount,info.getTime_begin())*100)+"%");
						// Buyer return is (remaining interest + discount) × 365 / ((amount −
						// discount) × days to end), so a larger discount raises it.
						tv_buy_apr.setText(df.format(getBuyerApr(Math.abs(unGain),setAmount,etAmount,info.getTime_end())*100)+"%");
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
				tv_title.setText(info.getProject_name());
				if(apr == actual_apr)
					tv_apr.setText(df.format(apr*100));
				else
					tv_apr.setText(df.format(apr*100)+"+"+df.format((actual_apr*100-apr*100)));
				
				//(赎回持有金额/原始本金)×已获利息=应该转让的利息
				String chGain = df.format(etAmount/Double.parseDouble(amount)*Double.parseDouble(info.getPaid_interest()))+"";
				String chUnGain = df.format(etAmount/Double.parseDouble(amount)*Double.parseDouble(info.getWait_interest()))+"";
				tv_gain.setText(chGain+"元");
				tv_not_gain.setText(chUnGain+"元");
				tv_invest_date.setText(info.getTime_begin());
				tv_end_date.setText(info.getTime_end());
				//未获利息:=年化×投资金额×天数/365
				unGain = getPeridGain(info.getTime_end(),Double.parseDouble(info.getApr()),etAmount);
				gain = getPeridGain(info.getTime_begin(),Double.parseDouble(info.getActual_apr()),etAmount);
				// Only after this call do gain and unGain hold values, and the watcher's return
				// formulas read them.
				slideEdittext.setParams((float)gain,(float)unGain,10);
			}
			@Override
			public void log(String log) {
				super.log(log);
				showTestLog(log);
			}
		});
	}
	/**
	 *折让公式
	 */
	private static double getTransferApr(double hasGain,double setAmount,double feeAmount,double amount,String date){
		// Expects "yyyy-MM-dd"; the month is reduced by one because GregorianCalendar months start
		// at 0.
		String[] s = date.split("-");
		GregorianCalendar pFurtherDay = new GregorianCalendar(Integer.parseInt(s[0]), Integer.parseInt(s[1])-1, Integer.parseInt(s[2]));
		
	
		int days = CommonTools.daysBetween(pFurtherDay);
		
		// Math.abs on days leaves the sign of the result to the numerator alone.
		return ((hasGain - setAmount - feeAmount)*365)/(Math.abs(days)*amount);
	}
	/**
	 *购买公式
	 */
	private static double getBuyerApr(double notGain,double setAmount,double amount,String date){
		String[] s = date.split("-");
		GregorianCalendar pFurtherDay = new GregorianCalendar(Integer.parseInt(s[0]), Integer.parseInt(s[1])-1, Integer.parseInt(s[2]));//新到期日
		
		int days = CommonTools.daysBetween(pFurtherDay);
		return ((notGain+setAmount)*365)/((amount-setAmount)*Math.abs(days)) ;
	}
	
	private double getPeridGain(String date,double apr,double amount){
		String[] s = date.split("-");
		GregorianCalendar pFurtherDay = new GregorianCalendar(Integer.parseInt(s[0]), Integer.parseInt(s[1])-1, Integer.parseInt(s[2]));
		
		
		// Unlike the two return formulas, days is not made absolute here, so the result takes the
		// sign of daysBetween.
		int days = CommonTools.daysBetween(pFurtherDay);
		
		return (apr * amount * days)/365;
	}
	@Click(R.id.btn_submit)
	void submit(){
		// The discount is read once, when the button is pressed; edits made while the dialogs are
		// open are not sent.
		final String discount = slideEdittext.getText();
		AlertDialog.Builder confirmBuilder =	new AlertDialog.Builder(this,R.style.dialog)
		.setTitle("确认提交").setMessage("是否确认进行债权转让").setNegativeButton("取消", null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A fresh password view is inflated for each confirmation, and the submit handler
				// reads the password field from it.
				final View view = View.inflate(TransferSubmitActivity.this, R.layout.dialog_input_paypwd_view, null);
				AlertDialog.Builder submitBuilder = new AlertDialog.Builder(TransferSubmitActivity.this,R.style.dialog)
				.setTitle("输入支付密码").setView(view).setNegativeButton("取消", null)
				.setPositiveButton("提交", new DialogInterface.OnClickListener(){


					@Override
					public void onClick(DialogInterface dialog, int which) {
						L.i("test","submit by pay password.");
						EditText et_paypwd = (EditText)view.findViewById(R.id.et_paypwd);
						// An empty password only shows a toast; the dialog still closes, so the
						// user must start again from the submit button.
						if(et_paypwd.getText().toString().length()==0){
							showShortToast("支付密码无效");
							return;
						}else{
							// etAmount is sent through string concatenation of the double, e.g.
							// 5000.0 becomes "5000.0".
							new DataEngine().submitTransfer(TransferSubmitActivity.this, investId, etAmount+"", discount, et_paypwd.getText().toString(), "android_wandoujia", new SimpleCallbackAdapter<ObjectBean<Void>>(){
								@Override
								public void onSuccess(ObjectBean<Void> t) {
									super.onSuccess(t);
									showShortToast("转让申请已提交");
									// TransferSetAmountActvity waits for this code to close itself
									// as well.
									setResult(ResultCode.TRANSFER_SUBMIT_RESULT);
									finish();
								}
								@Override
								public void onError(Context ctx, ErrorBean errorBean) {
									super.onError(ctx, errorBean);
									showShortToast("Error:"+errorBean.getMsg());
								}
								@Override
								public void onFailure(Context ctx, Throwable t,
										int code, String error) {
									super.onFailure(ctx, t, code, error);
									showShortToast("Failed:"+error);
								}
							});
						}
					}
				});
				AlertDialog dia = submitBuilder.create();
				// Touching outside does not dismiss the password dialog; only its two buttons
				// close it.
				dia.setCanceledOnTouchOutside(false);
				dia.show();
			}
		});
		confirmBuilder.show();
	}
	@Click(R.id.top_head_container)
	void back(){
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TransferSubmitActivity");
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransferSubmitActivity");
	}
	@ViewById
	protected Button btn_submit;
}
