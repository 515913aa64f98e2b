/*
 * Shows one transfer that is still in progress. renderItemView fills the title, date, rates,
 * discount, available amount and progress ring from a TransferZRZInfo, and keeps the info,
 * position and listener for the click handlers. Tapping the row toggles an action bar, and a
 * shared slot in GlobalValues remembers the last opened row so that opening one row closes the
 * other. The action bar opens the interest record or the project detail screen, or cancels the
 * transfer through DataEngine.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.activity.v2.GainRecordActivity_;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.TransferZRZInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.listener.CancelTransferListener;
import com.talnerex.licaifan.view.ui.CustomProgressView;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_transfer_ing_view)
public class TransferingItemView extends RelativeLayout {

	@ViewById protected LinearLayout ll_pro_detail, ll_pay_detail, ll_do_transfer,ll_action;
	@ViewById protected CustomProgressView cp;
	@ViewById protected TextView tv_title, tv_date, tv_amount, tv_pre_apr, tv_post_apr, tv_zrj, tv_progress;
	
	private TransferZRZInfo info;
	private int position;
	private boolean isShow=false;
	private CancelTransferListener listener;
	private DecimalFormat df;
	private Context context;
	public TransferingItemView(Context context) {
		super(context);
		this.context=context;
		// The pattern keeps up to two decimals and at least one integer digit, so 8.25 prints as
		// "8.25" and 8.0 prints as "8".
		df = new DecimalFormat("######0.##");
	}


	/**
	 * Call this only after the child views are bound, because it writes to them. getApr,
	 * getTransferor_apr and getProgress must hold numbers as strings; a null or non-numeric value
	 * makes Double.parseDouble throw.
	 */
	public void renderItemView(final TransferZRZInfo info,
			final int position,final CancelTransferListener listener) {
		this.info=info;
		this.position=position;
		this.listener=listener;
		// Rates arrive as fractions and are shown as percentages: "0.0825" becomes 8.25, which
		// prints as "8.25".
		double pre_apr = Double.parseDouble(info.getApr()) * 100;
		double post_apr = Double.parseDouble(info.getTransferor_apr()) * 100;
		
		tv_title.setText(info.getProject_name());
		tv_date.setText(info.getAddtime());
		
		tv_pre_apr.setText(df.format(pre_apr));
		tv_post_apr.setText(df.format(post_apr));
		
		tv_zrj.setText(info.getDiscount());
		
		tv_progress.setTextColor(context.getResources().getColor(R.color.lcf_button));
		
		tv_amount.setText(info.getAvailable_amount());
		Double progress=Double.parseDouble(info.getProgress());
		// Progress is a fraction too. For "0.456" the value is 45.6, the ring gets 45 because the
		// int cast drops the fraction, and the label shows "45.6%".
		cp.setProgress((int)(progress*100));
		tv_progress.setText(df.format(progress*100)+"%");
		tv_progress.setTextColor(context.getResources().getColor(R.color.lcf_text_light));
	}

	@Click(R.id.ll_pay_detail)
	void gotoPayDetail()//查看利息
	{
		Bundle bundle = new Bundle();
		// context is cast to BaseActivity to open GainRecordActivity_ with request code 0, so this
		// view must sit inside a BaseActivity.
		bundle.putString("investId", info.getInvest_id());
		((BaseActivity)context).openActivity(GainRecordActivity_.class, bundle, 0);
	}
	
	@Click(R.id.ll_pro_detail)
	void gotoProDetail()//查看项目详情
	{
		Intent intent = new Intent(context, ProjectDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("project_id",info.getProject_id());
		bundle.putInt("from",0);
		// The project id and the from flag are nested in a Bundle stored under the key "bundle",
		// not added as direct extras.
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}
	
	@Click(R.id.ll_do_transfer)
	void undoTransfer()//取消转让
	{
		// On success the listener is told first and then a toast is shown. On an error or a
		// failure only a toast appears, with the server message or the failure text.
		new DataEngine().cancelTransfer(context, info.getTransfer_id(), 
				new SimpleCallbackAdapter<ObjectBean<Void>>(){
					@Override
					public void onSuccess(ObjectBean<Void> t) {
						super.onSuccess(t);
						listener.cancelSuccess(info);
						((BaseActivity)context).showShortToast("取消转让成功");
					}
					@Override
					public void onError(Context ctx, ErrorBean errorBean) {
						super.onError(ctx, errorBean);
						((BaseActivity)context).showShortToast("Error:"+errorBean.getMsg());
					}
					@Override
					public void onFailure(Context ctx, Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(ctx, t, errorNo, strMsg);
						((BaseActivity)context).showShortToast("Failed:"+strMsg);
					}
		});
	}
	
	
	@Click(R.id.rl_all)
	void clickContent()
	{
		// For example, tapping row 2 with nothing cached shows its bar, caches it and sets isShow
		// to true. Tapping row 5 next closes row 2's bar and clears its isShow because the
		// positions differ, then shows row 5 and caches it. Tapping row 5 again closes it through
		// the cache and keeps isShow true because the positions match; the branch below then
		// closes it, and the toggle sets isShow to false.
		View cacheView=GlobalValues.cacheTransferingView;
		if (cacheView!=null&&cacheView instanceof TransferingItemView) {
			((TransferingItemView)cacheView).closeBottomBar();
			if (GlobalValues.cacheTransferingPosition!=position) {
				((TransferingItemView)cacheView).isShow=false;
			}
		}
		if (isShow) {
			closeBottomBar();
		}else {
			showBottomBar();
			GlobalValues.cacheTransferingPosition=position;
			GlobalValues.cacheTransferingView=this;
		}
		isShow=!isShow;
	}
	
	public void showBottomBar(){
		ll_action.setVisibility(View.VISIBLE);
	}
	public void closeBottomBar(){
		ll_action.setVisibility(View.GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the cached row resets itself and empties the slot, so the shared slot does not keep
		// a detached view; other rows leave the slot as it is.
		if (GlobalValues.cacheTransferingView == this) {
			closeBottomBar();
			isShow = false;
			GlobalValues.cacheTransferingView = null;
		}
	}
}
