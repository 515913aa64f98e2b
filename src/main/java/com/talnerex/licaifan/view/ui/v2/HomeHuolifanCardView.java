/*
 * A card showing one product: its title, apr range, amount, a button whose state depends on the
 * status, and a countdown to the next update. initHLFView fills the views, cancels any earlier
 * countdown and starts a Timer that runs each second on its own thread. Each tick decrements dTime
 * and posts the text through setTimePerSecond on the UI thread; at zero the tick calls the
 * listener and stops the timer. Tapping the card opens the detail activity, so the context must be
 * a BaseActivity.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.activity.v2.HuolifanDetailActivity_;
import com.talnerex.licaifan.bean.vo.HLF2Info;
import com.talnerex.licaifan.tools.L;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_hlf_view)
public class HomeHuolifanCardView extends LinearLayout {
	@ViewById(R.id.ll_hlf_content)
	protected LinearLayout ll_hlf_content;

	@ViewById(R.id.name)
	protected TextView name;

	@ViewById(R.id.apr)
	protected TextView apr;

	@ViewById(R.id.amount)
	protected TextView amount;

	@ViewById(R.id.btn)
	protected TextView btn;

	@ViewById(R.id.time)
	protected TextView time;

	private HLF2Info huolifanInfo;
	private DecimalFormat df;
	private Context context;

	private Timer timer;
	private TimerTask task;
	/**
	 * Remaining seconds. The timer thread changes it and the click handler reads it.
	 */
	private long dTime;
	private boolean stopThread = false;

	public HomeHuolifanCardView(Context context) {
		super(context);
		this.context = context;
		df = new DecimalFormat("####0.##");
	}

	public void initHLFView(final HLF2Info info, long server_time, final OnHuolifanTimeEndListener listener) {
		huolifanInfo = info;
		setVisibility(View.VISIBLE);
		String sApr = info.getApr();
		String sMaxApr = info.getMax_apr();
		// Fractions become percent text, e.g. "0.05" becomes "5".
		String rsApr = df.format(Double.parseDouble(sApr) * 100);
		String rsMaxApr = df.format(Double.parseDouble(sMaxApr) * 100);
		String sStatus = info.getStatus();
		int iStatus = Integer.parseInt(sStatus);
		// For example, next_time 3600 s after server_time gives 3599.
		dTime = Long.parseLong(info.getNext_time()) - server_time - 1;

		name.setText(info.getTitle());
		apr.setText(new StringBuilder(rsApr).append("~").append(rsMaxApr).toString());
		amount.setText(df.format(Double.parseDouble(info.getAmount())));

		// A status other than 0, 1 or 2 leaves the button text and enabled state from an earlier
		// bind.
		if (iStatus == 0) { // 0:按钮处于"更新中",不可点击
			btn.setText("更新中");
			btn.setEnabled(false);

		} else if (iStatus == 1) { // 1:已可以参加，按钮显示为"立即加入"
			btn.setText("立即加入");
			btn.setEnabled(true);

		} else if (iStatus == 2) { // 2:达到最大金额:按钮显示"已满额"不可点击
			btn.setText("已满额");
			btn.setEnabled(false);
		}
		
		// Cancels the earlier countdown so a rebind never runs two at once.
		stopTask();
		
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {

				// For example, dTime 3725 shows 1 h 2 min 5 s.
				if (dTime > 0) {
					int hour = (int) (dTime / 3600);
					int minu = (int) ((dTime % 3600) / 60);
					int secon = (int) (dTime % 60);

					String text = "<font color='red'>" + hour + "</font>时<font color='red'>" + minu + "</font>分<font color='red'>"
							+ secon + "</font>秒 后更新";
					dTime--;
					setTimePerSecond(text, time);
				} else {
					// Runs on the timer thread, and listener must not be null. Calling cancel from
					// inside the task makes this run the last one.
					listener.onRefreshHuolifanInfo();
					stopTask();
				}

			}
		};

		// Zero delay, so the first tick runs at once.
		timer.scheduleAtFixedRate(task, 0, 1000);

		
	}
	/**
	 * Can be called repeatedly; the fields are cleared so a later bind starts fresh.
	 */
	public void stopTask(){
		if(timer != null){
			timer.cancel();
		}
		if(task != null){
			task.cancel();
		}
		timer = null;
		task = null;
	}
	@Click(R.id.ll_hlf_content)
	void clickHlfView(View v) {
		L.d("test", "click huolifan card." );
		if (huolifanInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", huolifanInfo);
			// Sends the seconds left at the moment of the tap.
			bundle.putLong("dTime", dTime);
			((BaseActivity) context).openActivity(HuolifanDetailActivity_.class, bundle, 0);
		}
	}
	
	@UiThread
	void setTimePerSecond(String text, TextView vTime){
		vTime.setText(Html.fromHtml(text));
	}

	/**
	 * 时间结束时的回调
	 */
	public interface OnHuolifanTimeEndListener {
		void onRefreshHuolifanInfo();
	}

}
