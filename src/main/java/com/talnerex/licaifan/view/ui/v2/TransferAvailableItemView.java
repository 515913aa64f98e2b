/*
 * Renders one row of the transferable-holdings list and lets a tap on the row expand an action bar
 * with three actions: project details, the transfer agreement web page and the payment record.
 * renderItemView stores the TransferKZRInfo and fills the text views, and every click handler
 * reads that stored info, so it must run before any tap. Only one row is expanded at a time.
 * clickContent closes whichever row GlobalValues.cacheView holds, toggles its own bar and records
 * itself and its position there, and onDetachedFromWindow clears that reference.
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
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.TransferKZRInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import com.talnerex.licaifan.network.Api;

@EViewGroup(R.layout.v2_item_transfer_available_view)
public class TransferAvailableItemView extends RelativeLayout {

	/**
	 * Whether this row's bar is open. clickContent flips it after each tap, and renderItemView
	 * resets it to false.
	 */
	private boolean isShow = false;

	private TransferKZRInfo info;

	@ViewById
	protected LinearLayout ll_action;
	@ViewById
	protected LinearLayout ll_pay_detail;
	@ViewById
	protected LinearLayout ll_do_transfer;
	@ViewById
	protected LinearLayout ll_pro_detail;
	@ViewById
	protected TextView tv_if_bonus;
	@ViewById
	protected TextView tv_apr;
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected TextView tv_time_begin;
	@ViewById
	protected TextView tv_time_end;
	@ViewById
	protected TextView tv_transferable;
	/**
	 * Has no grouping, at least one integer digit and at most two decimals, with trailing zeros
	 * dropped: 0.125 * 100 shows "12.5", and 0.08 * 100 shows "8".
	 */
	private DecimalFormat df;

	private Context context;
	/**
	 * The list position from renderItemView. It is compared with GlobalValues.cachePosition to
	 * tell whether the cached expanded row is a different one.
	 */
	private int position;

	public TransferAvailableItemView(Context context) {
		super(context);
		this.context = context;
		df = new DecimalFormat("######0.##");
	}

	public void renderItemView(TransferKZRInfo info, int position) {
		isShow = false;
		this.info = info;
		this.position = position;
		// Rates arrive as fraction strings, and parseDouble throws on text that is not a number. A
		// bonus of 0 shows only "%"; "0.005" shows "+0.5%".
		double bonus_apr = Double.parseDouble(info.getBonus_apr());
		tv_if_bonus.setText(bonus_apr == 0 ? "%" : "+"
				+ df.format(bonus_apr * 100) + "%");
		double apr = Double.parseDouble(info.getApr());
		tv_apr.setText(df.format(apr * 100));
		tv_title.setText(info.getProject_name());
		tv_time_begin.setText(info.getTime_begin());
		tv_time_end.setText(info.getTime_end());
		tv_transferable.setText(info.getAvailable_amount());
	}

	@Click(R.id.ll_pro_detail)
	void showPorjectDetail() {
		// Wraps project_id and from=0 in a nested Bundle stored under the extra "bundle".
		Intent intent = new Intent(context, ProjectDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("project_id", info.getProject_id());
		bundle.putInt("from", 0);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	@Click(R.id.ll_do_transfer)
	void doTransfer() {
		// Opens the agreement page and hands over the whole info as extra_data. The cast requires
		// the view's context to be a BaseActivity.
		Bundle bundle = new Bundle();
		bundle.putSerializable("web_bundle", new WebBundle("服务协议",
				Api.BASE_URL + "appapi/transferprotocol", "债权转让", true,
				7002));
		bundle.putSerializable("extra_data", info);
		((BaseActivity) context).openActivity(WebviewBaseActivity_.class,
				bundle, 0);
	}

	@Click(R.id.ll_pay_detail)
	void showPayDetail() {
		// Opens GainRecordActivity_ with this holding's invest id.
		Bundle bundle = new Bundle();
		bundle.putString("investId", info.getInvest_id());
		((BaseActivity) context).openActivity(GainRecordActivity_.class,
				bundle, 0);
	}

	@Click(R.id.rl_content)
	void clickContent() {
		// Trace: if row 5 is open and row 2 is tapped, row 5 is closed and its flag cleared, so
		// its next tap opens it; row 2 then opens and becomes the cached row. If row 2 is tapped
		// again, it is closed here, keeps isShow true, takes the close branch below and ends with
		// the flag false.
		View v = GlobalValues.cacheView;
		if (v != null) {
			if (v instanceof TransferAvailableItemView) {
				((TransferAvailableItemView) v).closeBottomBar();
				if (GlobalValues.cachePosition != position)
					(((TransferAvailableItemView) v)).isShow = false;
			}
		}

		if (isShow) {
			closeBottomBar();
		} else {
			showBottomBar();
			GlobalValues.cachePosition = position;
			GlobalValues.cacheView = this;
		}
		isShow = !isShow;
	}

	public void showBottomBar() {
		ll_action.setVisibility(View.VISIBLE);

	}

	public void closeBottomBar() {
		ll_action.setVisibility(View.GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the cached row clears the global reference, so a detached row is not left recorded
		// as the expanded one.
		if (GlobalValues.cacheView == this) {
			closeBottomBar();
			isShow = false;
			GlobalValues.cacheView = null;
		}
	}

}
