/*
 * Shows the details of the investment being transferred and passes the same data to the sibling
 * form. initConfig reads invest_id from the intent and obtains the engine, and processLogic asks
 * the engine for the project info. The reply arrives as a UserTransferSetAmountEvent handled on
 * the main thread. On success it fills the labels and reposts the info under code 301 so that
 * TransferSetAndSubmitFragment can take its fee rate. On code 104 it logs the user out and shows
 * the server's message.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserTransferSetAmountInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.TransferInfoEngin;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.UserTransferSetAmountEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.Toas;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class TransferProjectInfoFragment extends BaseFragment {
	
	private TextView tv_title;
	private TextView tv_apr;
	private TextView tv_gain;
	private TextView tv_ungain;
	private TextView tv_invest_date;
	private TextView tv_end_date;
	
	private TransferInfoEngin engine;
	
	private String investId;
	private String amount;
	private DecimalFormat df;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_transfer_project_info);
	}

	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(TransferInfoEngin.class);
		investId = getActivity().getIntent().getExtras().getString("invest_id");
		amount = getActivity().getIntent().getExtras().getString("amount");
		// The pattern always prints at least one integer digit and exactly two decimals; for
		// example, 0.5 gives "0.50" and 3.14159 gives "3.14".
		df = new DecimalFormat("######0.00");
	}

	@Override
	protected void findViewById() {
		tv_title = (TextView) parentView.findViewById(R.id.tv_title);
		tv_apr = (TextView) parentView.findViewById(R.id.tv_apr);
		tv_gain = (TextView) parentView.findViewById(R.id.tv_gain);
		tv_ungain = (TextView) parentView.findViewById(R.id.tv_not_gain);
		tv_invest_date = (TextView) parentView.findViewById(R.id.tv_invest_date);
		tv_end_date = (TextView) parentView.findViewById(R.id.tv_end_date);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void processLogic() {
		requestData();
	}
	
	private void requestData() {
		// Only logs the network flag; the request below is sent whatever its value.
		L.i("test","net stat:"+GlobalValues.isNetAvailable);
		engine.getUserTransferProjectInfoAndSettingTransferAmount(getActivity(), investId);
	}
	
	public void onEventMainThread(UserTransferSetAmountEvent event){
		// 301 为本类转发给设置金额页面的事件，忽略
		if(event.getMsg().getRspCode() != 301){
			if(event.getMsg().isSuccess()){
				L.i("test", "success.");
				UserTransferSetAmountInfo info = event.getInfo();
				// apr arrives as a fraction string and is shown as a percent, so "0.085" becomes
				// 8.5 and then "8.50". A non-numeric string throws NumberFormatException here.
				double apr = Double.parseDouble(info.getApr());
				tv_title.setText(info.getProject_name());
				tv_apr.setText(df.format(apr*100));
				tv_gain.setText(new StringBuilder().append(info.getPaid_interest()).append("元").toString());
				tv_ungain.setText(new StringBuilder().append(info.getWait_interest()).append("元").toString());
				tv_invest_date.setText(info.getTime_begin());
				tv_end_date.setText(info.getTime_end());
				
				// The repost goes to every subscriber, including this one, and the 301 check above
				// makes this handler skip its own repost.
				EventBus.getDefault().post(new UserTransferSetAmountEvent(new Message(301), info));
			} else{
				// Only code 104 (log out and show a toast) is handled; other failure codes are
				// dropped without any feedback.
				if(event.getMsg().getRspCode() == 104){
					new UserInfoEngineImp().loginout(getActivity());
					Toas.showShortToast(getActivity(), event.getMsg().getRspString());
				}
			}
		}
			
	}

}
