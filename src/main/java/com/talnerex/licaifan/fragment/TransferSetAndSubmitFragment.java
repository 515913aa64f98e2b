/*
 * Runs a two-step form for transferring an investment. In step 1 (stat 1) the user enters a
 * transfer amount, the fee preview follows the typing, and submit rounds the amount up to a
 * multiple of 1000 before moving to step 2. In step 2 (stat 2) the same input holds a price
 * change, where a positive value is a discount and a negative value a markup, and the watcher
 * recomputes the seller's and the buyer's annual rates. Submitting opens a confirm dialog and then
 * a pay-password dialog, and then calls the engine; the result comes back as a CommonEvent. The
 * fee rate and project info arrive in the 301 event from TransferProjectInfoFragment.
 */
package com.talnerex.licaifan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserTransferSetAmountInfo;
import com.talnerex.licaifan.engine.TransferInfoEngin;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.event.UserTransferSetAmountEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.CustomSlideEditView;
import com.talnerex.licaifan.view.ui.Toas;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

public class TransferSetAndSubmitFragment extends BaseFragment {
		private TextView tv_fee;
		private TextView tv_fee_rate;
		private TextView tv_after_apr;
		private TextView tv_stat;
		private TextView tv_buy_apr;
		private Button btn_submit;
		private CustomSlideEditView cse;
		private LinearLayout ll_set_amount;
		private LinearLayout ll_confirm;
		private LinearLayout ll_fee;
		
		private TransferInfoEngin engine;
		
		private String amount;
		private String investId;
		private DecimalFormat df;
		// 1：设置转让金额；2：设置折价并确认提交
		private int stat;
		/**
		 * Fee rate as a fraction; it stays null until the 301 event arrives, and it is multiplied
		 * by an amount to get the fee.
		 */
		private Double fee;
		/**
		 * Simple interest on etAmount over the days from time_begin as counted by
		 * CommonTools.daysBetween; it is set when entering step 2 and becomes the slider's
		 * maximum.
		 */
		private double gain;
		/**
		 * The same calculation against time_end; it becomes the slider's minimum, and its absolute
		 * value is the interest the buyer would receive.
		 */
		private double unGain;
		/**
		 * Transfer amount fixed in step 1, always a nonzero multiple of 1000 once step 2 is
		 * reached.
		 */
		private Double etAmount;
		private UserTransferSetAmountInfo info;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_set_and_submit);
	}

	@Override
	protected void initConfig() {
		amount = getActivity().getIntent().getExtras().getString("amount");
		investId = getActivity().getIntent().getExtras().getString("invest_id");
		df = new DecimalFormat("######0.00");
		stat = 1;
		engine = BeanFactory.getImpl(TransferInfoEngin.class);
	}

	@Override
	protected void findViewById() {
		tv_fee = (TextView) parentView.findViewById(R.id.tv_transfer_fee);
		tv_fee_rate = (TextView) parentView.findViewById(R.id.tv_fee_rate);
		tv_after_apr = (TextView) parentView.findViewById(R.id.tv_after_apr);
		tv_stat = (TextView) parentView.findViewById(R.id.tv_stat);
		tv_buy_apr = (TextView) parentView.findViewById(R.id.tv_buy_apr);
		ll_set_amount = (LinearLayout) parentView.findViewById(R.id.ll_set_amount);
		ll_confirm = (LinearLayout) parentView.findViewById(R.id.ll_confirm);
		ll_fee = (LinearLayout) parentView.findViewById(R.id.ll_fee);
		cse = (CustomSlideEditView) parentView.findViewById(R.id.cse);
		btn_submit = (Button) parentView.findViewById(R.id.btn_submit);
	}

	@Override
	protected void setListener() {
		cse.addTextChangedListener(new CustomSlideTextWatcher());
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		int inputType = InputType.TYPE_CLASS_NUMBER;
		cse.setInputType(inputType);
		// The total comes from the intent's "amount" extra; a missing or non-numeric value makes
		// parseDouble throw.
		cse.setTotalAmount(Double.parseDouble(amount));
		btn_submit.setText("设置转让金额");
	}

	@Override
	protected void processLogic() {
		
	}
	
	private class CustomSlideTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A lone minus sign counts as empty input, so parseDouble is never called on "-".
			if("-".equals(s.toString())){
				s = "";
			}
			if(stat == 1){
				if(s.toString().length() > 0){
					double changeAmount = Double.parseDouble(s.toString());
					// The fee preview waits until a nonzero rate is known; for example, a rate of
					// 0.005 with an input of 20000 shows "100.00元".
					if(fee != null && fee != 0){
						tv_fee.setText(df.format(fee*changeAmount)+ "元");
					}
				}
			}
			else if(stat == 2){
				if(s.toString().length() == 0)return;
				Double setAmount = Double.parseDouble(s.toString());
				if(setAmount == 0){
					tv_stat.setVisibility(View.INVISIBLE);
				}else if(setAmount > 0){
					tv_stat.setVisibility(View.VISIBLE);
					tv_stat.setText("【折价转让】");
				}else if(setAmount < 0){
					tv_stat.setVisibility(View.VISIBLE);
					tv_stat.setText("【加价转让】");
				}
				
				// Seller's rate is (gain - discount - fee) * 365 / (|days| * amount). For example,
				// gain 60, discount 10, fee 0, 73 days and 10000 give 18250 / 730000 = 0.025,
				// shown as "2.50%". Step 2 is only reached with info set, and info is set in the
				// same handler as fee.
				tv_after_apr.setText(new StringBuilder().append(df.format(getTransferApr(gain, setAmount, etAmount*fee, etAmount, info.getTime_begin())*100)).append("%").toString());
				// Buyer's rate is (|unGain| + discount) * 365 / ((amount - discount) * |days|).
				// For example, unGain 200, discount 100, amount 10000 and 146 days give 109500 /
				// 1445400, shown as "7.58%".
				tv_buy_apr.setText(new StringBuilder().append(df.format(getBuyerApr(Math.abs(unGain), setAmount, etAmount, info.getTime_end())*100)).append("%").toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// This only changes the button label; onClick rounds a non-multiple of 1000 whatever
			// the label says.
			if(stat == 1){
				if(s.toString().length() != 0){
					if(Double.parseDouble(s.toString()) % 1000 == 0){
						btn_submit.setText("下一步");
					} else{
						btn_submit.setText("设置转让金额");
					}
				} else {
					btn_submit.setText("设置转让金额");
				}
			}
		}
		
	}
	
	/**
	 * On success the activity is closed and a FinishFragmentEvent naming "LCFWebPageFragment" is
	 * posted; on failure the form stays in step 2 and shows the server's message.
	 */
	public void onEventMainThread(CommonEvent event){
		if(event.getMsg().isSuccess()){
			Toas.showShortToast(getActivity(), "转让申请已提交");
			getActivity().finish();
			EventBus.getDefault().post(new FinishFragmentEvent("LCFWebPageFragment"));
		}else{
			Toas.showShortToast(getActivity(), event.getMsg().getRspString());
		}
	}
	
	public void onEventMainThread(UserTransferSetAmountEvent event){
		// Only code 301, posted by TransferProjectInfoFragment, carries this screen's data; other
		// codes are ignored here.
		if(event.getMsg().getRspCode() == 301){
			info = event.getInfo();
			String fee_rate = info.getFee_rate();
			fee = Double.parseDouble(fee_rate);
			// A zero rate hides the whole fee row; otherwise the rate is shown as a percent.
			if(fee == 0){
				ll_fee.setVisibility(View.GONE);
			} else{
				ll_fee.setVisibility(View.VISIBLE);
				tv_fee_rate.setText(new StringBuilder().append(fee*100).append("%").toString());
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// A null info means the 301 event has not arrived yet, so the button does nothing.
			if(info == null){
				return;
			}
			if(stat == 1){
				if(cse.getText().toString().length() == 0){
					Toas.showShortToast(getActivity(), "输入金额为空");
					return;
				}
				etAmount = Double.parseDouble(cse.getText().toString());
				if(etAmount == 0){
					Toas.showShortToast(getActivity(), "输入金额为空.");
					return;
				}
				// 金额向上修正为 1000 的整数倍
				if(etAmount % 1000 != 0 ){
					// Rounds up to the next thousand: 2500 gives (int)2.5 + 1 = 3, so the field
					// shows "3000.00". The method then returns, and a second press parses 3000 and
					// passes the check.
					cse.setText(df.format(((int)(etAmount/1000)+1)*1000));
					Toas.showShortToast(getActivity(), "金额自动修正为1000的整数倍");
					etAmount = Double.parseDouble(new StringBuilder().append(((int)(etAmount/1000)+1)*1000).toString());
					L.i("test", "amount:"+etAmount);
					btn_submit.setText("下一步");
					return;
				}
				L.i("test", "submit.");
				ll_set_amount.setVisibility(View.GONE);
				ll_confirm.setVisibility(View.VISIBLE);
				// Clearing the field fires the watcher while stat is still 1, which resets the
				// button label; the label set a few lines below overwrites it, so that order must
				// stay.
				cse.setText("");
				cse.setHint("左右滑动变更价格或手动输入");
				// getPeridGain parses both dates as yyyy-MM-dd and throws on any other format.
				unGain = getPeridGain(info.getTime_end(), Double.parseDouble(info.getApr()), etAmount);
				gain = getPeridGain(info.getTime_begin(), Double.parseDouble(info.getApr()), etAmount);
				L.i("test", "gain:"+gain+" ungain:"+unGain);
				cse.setTotalAmount(gain);
				cse.setMinAmount(unGain);
				btn_submit.setText("确认提交");
				// stat changes last so that no watcher callback above runs the step-2 rate
				// calculation on the cleared field.
				stat = 2;
			}else if(stat == 2){
				// The discount is captured when the confirm dialog is built, so edits made while
				// the dialogs are open are not sent.
				final String discount = cse.getText().toString();
				AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(getActivity(), R.style.dialog)
				.setTitle("确认提交").setMessage("是否确认进行债权转让").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
							@Override
							public void onClick(DialogInterface dialog, int which) {
								final View view = View.inflate(getActivity(), R.layout.dialog_input_paypwd_view, null);
								AlertDialog.Builder submitBuilder = new AlertDialog.Builder(getActivity(), R.style.dialog)
								.setTitle("输入支付密码").setView(view).setNegativeButton("取消", null)
								.setPositiveButton("提交", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												L.i("test", "submit by pay password.");
												EditText et_paypwd = (EditText) view.findViewById(R.id.et_paypwd);
												// An empty password only shows a toast; the dialog
												// still closes, as a positive button does by
												// default.
												if(et_paypwd.getText().toString().length() == 0){
													Toas.showShortToast(getActivity(), "支付密码无效");
												} else{
													// Sends the amount chosen in step 1 with the discount
													// as typed. The outcome comes back as a CommonEvent.
													engine.submitTransfer(getActivity(), investId, String.valueOf(etAmount), discount, et_paypwd.getText().toString(), "android_wandoujia");
												}
											}
										});
								AlertDialog dia = submitBuilder.create();
								// Tapping outside does not close the password dialog, and the
								// keyboard is opened once it shows.
								dia.setCanceledOnTouchOutside(false);
								dia.setOnShowListener(new DialogInterface.OnShowListener() {
									
									@Override
									public void onShow(DialogInterface dialog) {
										CommonTools.showSoftInput(getActivity());
									}
								});
								dia.show();
							}
								
				});
				confirmBuilder.show();
			}
			break;

		default:
			break;
		}
	}
	
	// 按年化利率计算从今天到指定日期（yyyy-MM-dd）的收益
	private double getPeridGain(String date, double apr, double amount){
		String[] s = date.split("-");
		// The month is reduced by one because GregorianCalendar months start at zero.
		GregorianCalendar pFurtherDay = new GregorianCalendar( Integer.parseInt(s[0]), Integer.parseInt(s[1])-1, Integer.parseInt(s[2]));
		
		int days = CommonTools.daysBetween(pFurtherDay);
		
		// Simple interest: apr 0.08, amount 10000 and 73 days give 0.08 * 10000 * 73 / 365 = 160.
		return apr*amount*days/365;
		
	}
	
	private double getTransferApr(double hasGain, double setAmount, double feeAmount, double amount, String date){
		String[] s = date.split("-");
		GregorianCalendar pFurtherDay = new GregorianCalendar( Integer.parseInt(s[0]), Integer.parseInt(s[1])-1, Integer.parseInt(s[2]));
		
		int days = CommonTools.daysBetween(pFurtherDay);
		
		return ((hasGain -setAmount-feeAmount)*365)/(Math.abs(days)*amount);
	}
	private double getBuyerApr(double notGain, double setAmount, double amount, String date){
		String[] s = date.split("-");
		GregorianCalendar pFurtherDay = new GregorianCalendar( Integer.parseInt(s[0]), Integer.parseInt(s[1])-1, Integer.parseInt(s[2]));
		
		int days = CommonTools.daysBetween(pFurtherDay);
		
		// amount - setAmount is the price the buyer pays, so a markup (negative setAmount) raises
		// it and lowers the rate.
		return ((notGain+setAmount)*365)/((amount - setAmount)*Math.abs(days));
		
	}

}
