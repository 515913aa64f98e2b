/*
 * Renders one booked-investment row and lets the user cancel that booking. renderView formats the
 * entry into the injected text views and keeps the entry. The cancel click later reads the entry's
 * book id, sends the cancel request through DataEngine and shows the outcome as a toast on the
 * hosting activity.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.BookInvestInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_book_invest_view)
public class BookItemView extends RelativeLayout {
	@ViewById
	protected TextView tv_title;
	@ViewById
	protected TextView tv_apr;
	@ViewById
	protected TextView tv_time;
	@ViewById
	protected TextView tv_period;
	@ViewById
	protected TextView tv_amount;
	@ViewById
	protected TextView tv_period_unit;
	@ViewById
	protected TextView tv_book_amount;
	@ViewById
	protected LinearLayout ll_cancel;

	private BookInvestInfo info;
	private Context context;

	public BookItemView(Context context) {
		super(context);
		this.context = context;
	}

	public void renderView(final BookInvestInfo info) {
		this.info = info;
		// Drops trailing zeros and keeps at most two decimals, with at least one integer digit.
		DecimalFormat df = new DecimalFormat("######0.##");
		tv_title.setText(info.getName());
		// The rate arrives as a fraction string and is shown as a percentage, e.g. "0.085" becomes
		// 8.5; a non-numeric value throws NumberFormatException.
		tv_apr.setText(df.format(Double.parseDouble(info.getApr()) * 100));
		tv_time.setText("上线时间：" + info.getPublish_time());
		tv_period.setText(info.getPeriod() + "");
		// Unit code 1 shows months; every other code shows days.
		tv_period_unit.setText(info.getPeriod_unit() == 1 ? "个月" : "天");
		// Shown in units of ten thousand, e.g. "1500000" becomes 150.
		tv_amount.setText(df.format(Double.parseDouble(info.getProject_amount()) / 10000));
		tv_book_amount.setText("预约金额：" + info.getAmount() + "元");
	}
	/**
	 * Needs renderView to have run first so info is set, and the context must be a BaseActivity
	 * because every outcome casts it to one to show the toast.
	 */
	@Click(R.id.ll_cancel)
	void cancelBook(){
		new DataEngine().cancelBookInvest(context, info.getBook_id(), new SimpleCallbackAdapter<ObjectBean<Void>>() {
			@Override
			public void onSuccess(ObjectBean<Void> t) {
				super.onSuccess(t);
				((BaseActivity) context).showShortToast("取消预约成功.");
			}
			@Override
			public void onError(Context ctx, ErrorBean errorBean) {
				super.onError(ctx, errorBean);
				((BaseActivity) context).showShortToast("Error:" + errorBean.getMsg());
			}
			@Override
			public void onFailure(Context ctx, Throwable t, int code, String error) {
				super.onFailure(ctx, t, code, error);
				((BaseActivity) context).showShortToast("Failed:" + error);
			}
		});
	}
}
