/*
 * Shows one product card and counts down to its next update. setViews parses the info strings into
 * percent rates, amount, progress and button state, then restarts the countdown. A Timer thread
 * only posts message 1 once a second, so the Handler changes dTime and the text on the thread that
 * built the view. At zero or below, the listener is called and the timer stopped. A click on the
 * content area opens the detail screen with the info and the seconds left.
 */
package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.activity.v2.HuolifanDetailActivity_;
import com.talnerex.licaifan.bean.vo.HLF2Info;
import com.talnerex.licaifan.tools.L;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class HomeHLFItemView extends LinearLayout implements View.OnClickListener{
	/**利率**/
	private TextView tv_apr;
	/**最高利率**/
	private TextView tv_max_apr;
	/**百分比**/
	private TextView tv_progress;
	/**下次更新时间**/
	private TextView tv_next;
	/**总金额**/
	private TextView tv_amount;
	/**立即加入**/
	private TextView btn_join;
	private TextView tv_promt;
	private HLF2Info info;
	private OnTimeEndListener listener;
	private Timer timer;
	private TimerTask task;
	private RelativeLayout rl_content;
	private View view;
	private long server_time;
	private Context context;
	private DecimalFormat df;
	private CustomProgressView cp;
	private long dTime;
	/**
	 * Splits the seconds left, e.g. dTime 3725 shows 1 h 2 min 5 s and then becomes 3724.
	 * setOnTimeEndListener must be called before the count reaches zero.
	 */
	private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					if(dTime<=0){
						listener.onTimeEnd();
						stopTask();
					}else{
						int hour = (int) (dTime/3600);
						int minu = (int) (dTime%3600/60);
						int secon = (int) (dTime%60);
						String text = "距下一次更新还有:<font color='red'>"+hour +"</font>时<font color='red'>"+minu+"</font>分<font color='red'>"+secon+"</font>秒";
						tv_next.setText(Html.fromHtml(text));
						dTime--;
					}
					
				}
			}
	};
	
	public HomeHLFItemView(Context context) {
		this(context,null);
	}
	
	public HomeHLFItemView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public HomeHLFItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// At most two decimals and no trailing zeros: 12.50 shows as 12.5 and 3.0 as 3.
		df = new DecimalFormat("####0.##");
		
		removeAllViews();
		// The layout is inflated into this view, so findView looks its ids up among this view's
		// own children.
		view = LayoutInflater.from(getContext()).inflate(R.layout.huolifan_item_view, this);
		findView();
	}
	
	private void findView(){
		tv_apr = (TextView) view.findViewById(R.id.tv_apr);
		tv_max_apr = (TextView) view.findViewById(R.id.tv_max_apr);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		tv_next = (TextView) view.findViewById(R.id.tv_next);
		tv_amount = (TextView) view.findViewById(R.id.tv_amount);
		tv_promt = (TextView) view.findViewById(R.id.tv_promt);
		btn_join = (TextView) view.findViewById(R.id.btn_join);
		cp = (CustomProgressView) view.findViewById(R.id.cp);
		rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
	}

	public void setViews(HLF2Info info,long server_time) {
		L.i("test", "setViews");
		this.server_time = server_time;
		this.info = info;
		String sApr = info.getApr();
		String sMaxApr = info.getMax_apr();
		// Rates arrive as fractions and show as percent, so "0.0825" becomes 8.25. A rate,
		// progress or status string that does not parse throws before any text changes.
		String rsApr = df.format(Double.parseDouble(sApr)*100);
		String rsMaxApr = df.format(Double.parseDouble(sMaxApr)*100);
		String sProgress = info.getProgress();
		String sStatus = info.getStatus();
		int iProgress = Integer.parseInt(sProgress);
		int iStatus = Integer.parseInt(sStatus);
		tv_apr.setText(rsApr);
		tv_max_apr.setText(rsMaxApr);
		tv_amount.setText(df.format(Double.parseDouble(info.getAmount())));
		tv_promt.setText(info.getSchedule());
		cp.setProgress(iProgress);
		tv_next.setText("距下一次更新还有:--时--分--秒");
		if(iProgress == 100){
			tv_progress.setText("已满额");
		}else{
			tv_progress.setText(iProgress+"%");
		}
		// Both values are treated as seconds, to match the one-second tick, e.g. next_time 1000
		// and server_time 940 give 59.
		dTime = Long.parseLong(info.getNext_time())-server_time-1;
		// Cancels the previous countdown so that repeated setViews calls keep one timer.
		stopTask();
		startTask();
		// Status 0 and 2 disable the card, 1 enables it, and any other value keeps the previous
		// state.
		if(iStatus == 0){
			rl_content.setEnabled(false);
			btn_join.setEnabled(false);
			btn_join.setText("更新中");
			btn_join.setBackgroundResource(R.drawable.lcf_button_checked_shape);
		}else if(iStatus == 1){
			rl_content.setEnabled(true);
			btn_join.setEnabled(true);
			btn_join.setText("立即加入");
			btn_join.setBackgroundResource(R.drawable.btn_bg);
		}else if(iStatus == 2){
			rl_content.setEnabled(false);
			btn_join.setEnabled(false);
			btn_join.setText("满额");
			btn_join.setBackgroundResource(R.drawable.lcf_button_checked_shape);
		}
		rl_content.setOnClickListener(this);
	}
	
	/**
	 * Delay 0 posts the first tick at once, so the dashes are replaced right away. The old timer
	 * is not cancelled here, so call stopTask first.
	 */
	public void startTask() {
			timer = new Timer();
			task = new TimerTask() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			};
			timer.scheduleAtFixedRate(task, 0, 1000);
	}
	
	/**
	 * Does nothing when no timer exists. A tick already posted to the Handler can still run once.
	 */
	public void stopTask(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(task != null){
			task.cancel();
			task = null;
		}
	}
	
	public void setOnTimeEndListener(OnTimeEndListener listener){
		this.listener = listener;
	}
	
	public interface OnTimeEndListener{
		void onTimeEnd();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_content:
			// Does nothing until setViews stores an info. The context is cast to BaseActivity, so
			// the view must live in one.
			if(info != null){
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);
				bundle.putLong("dTime", dTime);
				((BaseActivity)context).openActivity(HuolifanDetailActivity_.class, bundle, 0);
			}
			break;
			
		}
	}

}
