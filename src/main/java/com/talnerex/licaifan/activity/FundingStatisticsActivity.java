/*
 * Shows the user's funding totals. loadData asks the account engine for statistics, and the
 * resulting AmountStatEvent fills six text fields, keeps the data in userinfo_stat and puts
 * FundingStatisticsFragment1 in the container. That fragment's callback, onNewFragemnt, swaps in
 * FundingStatisticsFragment2 built from the same data and adds it to the back stack, which the
 * back key pops. The withdraw and invest rows open detail fragments in SharedFragmentActivity from
 * userinfo_stat, so they do nothing until statistics have arrived.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.AmountStatInfo;
import com.talnerex.licaifan.engine.UserAccountEngine;
import com.talnerex.licaifan.event.AmountStatEvent;
import com.talnerex.licaifan.fragment.FundingStatisticsFragment1;
import com.talnerex.licaifan.fragment.FundingStatisticsFragment2;
import com.talnerex.licaifan.fragment.SumInvestFragment;
import com.talnerex.licaifan.fragment.SumWithdrawFragment;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;

public class FundingStatisticsActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "FundingStatisticsActivity";
	private TextView sum_recharge;
	private TextView sum_withdraw;
	private TextView sum_invest;
	private TextView wait_amount;
	private TextView wait_interest;
	private TextView invalid_award;
	private LinearLayout withdraw_bt;
	private LinearLayout invest_bt;
	/**
	 * Null until the first successful AmountStatEvent with non-empty data.
	 */
	private AmountStatInfo userinfo_stat;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FundingStatisticsActivityScreen");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FundingStatisticsActivityScreen");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		addViewInBaseView(R.layout.funding_statistics);
		TitleManager.getInstance().configLLM(R.drawable.lcf_icon_backicon, R.string.backtitle_personal,
				R.string.title_fundingstatistics).pressLeftBack(this);
		withdraw_bt = (LinearLayout)findViewById(R.id.funding_statistics_sum_withdraw_bt);
		withdraw_bt.setOnClickListener(this);
		
		invest_bt = (LinearLayout)findViewById(R.id.funding_statistics_sum_invest_bt);
		invest_bt.setOnClickListener(this);
		
		sum_recharge = (TextView) findViewById(R.id.funding_statistics_sum_recharge_tv);
		sum_withdraw = (TextView) findViewById(R.id.funding_statistics_sum_withdraw_tv);
		sum_invest = (TextView) findViewById(R.id.funding_statistics_sum_invest_tv);
		wait_amount = (TextView) findViewById(R.id.funding_statistics_wait_amount_tv);
		wait_interest = (TextView) findViewById(R.id.funding_statistics_wait_interest_tv);
		invalid_award = (TextView) findViewById(R.id.funding_statistics_unused_award_tv);
	}

	@Override
	protected void loadData() {
		BeanFactory factory = new BeanFactory();
		UserAccountEngine mine = factory.getImpl(UserAccountEngine.class);
		mine.getUserAmountStat(this);
	}

	/**
	 * 事件处理
	 * */
	public void onEventMainThread(AmountStatEvent event) {
		if (event.getMsg().isSuccess()) {
			// Null data, or data whose text form is empty, leaves every view and fragment
			// unchanged.
			if (event.getInfo() == null || event.getInfo().toString().length() == 0) {
				return;
			}
			userinfo_stat = event.getInfo();
			sum_recharge.setText(userinfo_stat.getSum_recharge());
			sum_withdraw.setText(userinfo_stat.getSum_withdraw());
			sum_invest.setText(userinfo_stat.getSum_invest());
			wait_amount.setText(userinfo_stat.getUncollected_capital());
			wait_interest.setText(userinfo_stat.getUncollected_interest());
			invalid_award.setText(userinfo_stat.getInvalid_award());
		
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			
			// The four animations are enter, exit, pop enter and pop exit, in that order.
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in, R.anim.back_right_out);
			// An existing "one" fragment is reused only while its amount argument matches this
			// event's amount; otherwise a new one is created with the current amount.
			FundingStatisticsFragment1 oneFragment = (FundingStatisticsFragment1) manager.findFragmentByTag("one");
			if(oneFragment == null || oneFragment.getArguments() == null
					|| !TextUtils.equals(oneFragment.getArguments().getString("amount"), userinfo_stat.getAmount())){
				oneFragment = new FundingStatisticsFragment1();
				Bundle bundle = new Bundle();
				bundle.putString("amount", userinfo_stat.getAmount());
				oneFragment.setArguments(bundle);
				Log.e(TAG, "new OneFragment");
			}
			ft.replace(R.id.fl_container, oneFragment, "one");
			// Allowing state loss lets the commit run even after the activity's state is saved,
			// without an IllegalStateException; the change may then be lost if the activity is
			// recreated.
			ft.commitAllowingStateLoss();

		}else{
			L.i("test","failed :"+event.getMsg().getRspString());
		}
	}
	@Override
	public void onNewFragemnt() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in, R.anim.back_right_out);
		// A fragment already tagged "two" is reused with the arguments it was first built with, so
		// later statistics do not reach it.
		FundingStatisticsFragment2 twoFragment = (FundingStatisticsFragment2) manager.findFragmentByTag("two");
		if(twoFragment == null){
			Log.e(TAG, "new TwoFragment");
			twoFragment = new FundingStatisticsFragment2();
			// With no statistics yet the method returns before committing, so the begun
			// transaction is dropped and fragment one stays on screen.
			if (userinfo_stat == null) 	return;
			Bundle bundle = new Bundle();
			bundle.putString("balance", userinfo_stat.getBalance());
			bundle.putString("award", userinfo_stat.getAward());
			bundle.putString("frozen", userinfo_stat.getFrozen());
			bundle.putString("capital", userinfo_stat.getUncollected_capital());
			bundle.putString("interest", userinfo_stat.getUncollected_interest());
			twoFragment.setArguments(bundle);
		}
		ft.replace(R.id.fl_container, twoFragment,"two");
		// The back-stack entry makes back return to fragment one.
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		FragmentManager fm = getSupportFragmentManager(); //这个属于v4包 不要用getFragmentManager
		int count = fm.getBackStackEntryCount();
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(count > 0){
				Log.e(TAG, "back to list "+count);
				// A null name with the inclusive flag pops every entry: with a count of 2 both go
				// and fragment one shows, and the key is consumed. With a count of 0 the key falls
				// through to BaseActivity.
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				handled = true;
			}
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	public void onClick(View v) {
		// Withdraw passes the detail's amount and fee; invest passes the invested, bought and
		// transferred values.
		switch(v.getId()){
		case R.id.funding_statistics_sum_withdraw_bt:
			
			if(userinfo_stat!=null){
				Bundle _bundle = new Bundle();
				if (userinfo_stat != null) {
					String amount = userinfo_stat.getWithdraw_detail().getAmount();
					String fee = userinfo_stat.getWithdraw_detail().getFee();
					_bundle.putString("amount", amount);
					_bundle.putString("fee", fee);
				}
				
				SharedFragmentActivity.startFragmentActivity(this, SumWithdrawFragment.class, _bundle);
			}
			break;
		case R.id.funding_statistics_sum_invest_bt:
			if(userinfo_stat!=null){
				Bundle bundle = new Bundle();
				if (userinfo_stat != null) {
					String invest = userinfo_stat.getInvest_detail().getInvested();
					String bought = userinfo_stat.getInvest_detail().getBought();
					String trans = userinfo_stat.getInvest_detail().getTransfered();
					bundle.putString("invest", invest);
					bundle.putString("bought", bought);
					bundle.putString("trans", trans);
				}
				SharedFragmentActivity.startFragmentActivity(this, SumInvestFragment.class, bundle);
			}
		}
	}
}
