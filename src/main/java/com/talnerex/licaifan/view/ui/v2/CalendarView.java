/*
 * Shows a month grid of repayment days with year and month navigation, plus a summary panel for
 * either the whole month or one tapped day. initCalendarView stores the calendar and listener and
 * starts the first monthly request. Each navigation step moves the shared calendar, clears the
 * highlighted cell, resets the selection and refetches. The fetched repay days feed the adapter's
 * markers, and the listener is asked for data whenever the month loads or the selection changes.
 * setUpGatherView fills the summary panel from repay records, and a rect view animates between
 * covering the grid and collapsing onto the chosen cell.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CalendarViewAdapter;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.RepayCalendarRsp;
import com.talnerex.licaifan.bean.vo.RepayInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@SuppressLint("SimpleDateFormat")
@EViewGroup(R.layout.v2_gain_calendar_view)
public class CalendarView extends RelativeLayout{
	private Context context;
	@ViewById(R.id.tv_promt) protected TextView promt;
	@ViewById(R.id.tv_number) protected TextView number;
	@ViewById(R.id.tv_all_amount) protected TextView allAmount;
	@ViewById(R.id.tv_all_capital) protected TextView allCapital;
	@ViewById(R.id.tv_all_apr) protected TextView allApr;
	@ViewById(R.id.rect) protected View rect;
	@ViewById(R.id.tv_year) protected TextView year_text;
	@ViewById(R.id.tv_month) protected TextView month_text;
	@ViewById(R.id.iv_year_pre) protected ImageView pre_year;
	@ViewById(R.id.iv_year_after) protected ImageView after_year;
	@ViewById(R.id.iv_month_pre) protected ImageView pre_month;
	@ViewById(R.id.iv_month_post) protected ImageView after_month;
	private CalendarViewAdapter adapter;
	@ViewById(R.id.gridview)
	protected GridView gridview;
	/**
	 * The same instance is passed to the adapter and the listener and is mutated in place by the
	 * navigation clicks.
	 */
	private Calendar calendar;
	/**
	 * Selection state: hasSelected is true while one day is highlighted, and cachePosition holds
	 * its grid child index, or -1 when none is.
	 */
	private boolean hasSelected = false;
	private int cachePosition = -1;
	public SimpleDateFormat formater;
	/**
	 * Two-digit day strings of the current month's repay days, rebuilt on each successful month
	 * request.
	 */
	public  ArrayList<String> items = null;
	private String beginDate;
	private String endDate;
	private OnRequestRepayInfoListener listener;
	private DecimalFormat format;
	public CalendarView(Context context) {
		super(context);
		this.context = context;
		formater = new SimpleDateFormat("yyyy-MM");
		items = new ArrayList<String>();
		format = new DecimalFormat("#0.00");
	}
	
	
	/**
	 * Must run before any click handler, since those use the calendar, adapter and listener set
	 * here.
	 */
	public void initCalendarView(Calendar calendar,OnRequestRepayInfoListener listener){

		this.calendar = calendar;
		this.listener = listener;
		year_text.setText(DateFormat.format("yyyy", calendar)+"年");
		month_text.setText(DateFormat.format("MM", calendar)+"月");
		adapter = new CalendarViewAdapter(context, calendar);
		gridview.setAdapter(adapter);
		requestMonthData(calendar);
	}
	/**
	 * 上一年
	 */
	@Click(R.id.iv_year_pre)
	void onPreYear(View v){
		calendar.add(Calendar.YEAR, -1);
		year_text.setText(DateFormat.format("yyyy", calendar)+"年");
		refreshCalendar();
		initConfigWhenCalendarChange();
		requestMonthData(calendar);
	}
	/**
	 * 下一年
	 */
	@Click(R.id.iv_year_after)
	void onAfterYear(View v){
		calendar.add(Calendar.YEAR, 1);
		year_text.setText(DateFormat.format("yyyy", calendar)+"年");
		refreshCalendar();
		initConfigWhenCalendarChange();
		requestMonthData(calendar);
	}

	/**
	 * 上一月
	 */
	@Click(R.id.iv_month_pre)
	void onPreMonth(View v){
		// Both branches step back one month; January also rolls the year, so the year label is
		// refreshed too.
		if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
			calendar.add(Calendar.MONTH, -1);
			year_text.setText(DateFormat.format("yyyy", calendar)+"年");
			month_text.setText(DateFormat.format("MM", calendar)+"月");
		} else {
			calendar.add(Calendar.MONTH, -1);
			month_text.setText(DateFormat.format("MM", calendar)+"月");
		}
		refreshCalendar();
		initConfigWhenCalendarChange();
		requestMonthData(calendar);
	}
	/**
	 * 下一月
	 */
	@Click(R.id.iv_month_post)
	void onAfterMonth(View v){
		// December rolls into the next year, so the year label is refreshed as well.
		if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
			calendar.add(Calendar.MONTH, 1);
			year_text.setText(DateFormat.format("yyyy", calendar)+"年");
			month_text.setText(DateFormat.format("MM", calendar)+"月");
		} else {
			calendar.add(Calendar.MONTH, 1);
			month_text.setText(DateFormat.format("MM", calendar)+"月");
		}
		refreshCalendar();
		initConfigWhenCalendarChange();
		requestMonthData(calendar);
	}
	/**
	 * Clears the old cell's highlight before the adapter rebuilds the days; cachePosition is reset
	 * only afterwards by initConfigWhenCalendarChange, so this order keeps the old index valid
	 * here.
	 */
	void refreshCalendar() {
		View cacheView = gridview.getChildAt(cachePosition);
		if(cacheView != null){
			RelativeLayout cacheLayout = (RelativeLayout) cacheView.findViewById(R.id.calendar_item_bg);
			cacheLayout.setBackgroundResource(R.color.transparent);
		}
		
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		
		
	}
	
	@ItemClick(R.id.gridview)
	void onGridItemClick(int position){
		View itemView = gridview.getChildAt(position);
		int itemW = itemView.getWidth();
		int itemH = itemView.getHeight();
		float itemX = itemView.getX();
		float itemY = itemView.getY();
		int rectW = rect.getWidth();
		int rectH = rect.getHeight();
		float rectX = rect.getX();
		float rectY = rect.getY();
		
		// The pivot is the item centre as a fraction of the rect's right and bottom edges, e.g.
		// centre x 150 with a rect 300 wide at x 0 gives pivotX 0.5.
		float cX = itemX + (itemW / 2f);
		float cY = itemY + (itemH / 2f);
		float pivotX = cX / (rectW+rectX);
		float pivotY = cY / (rectH+rectY); 
		TextView tv = (TextView) itemView.findViewById(R.id.date);
		final String date = tv.getText().toString();
		// Blank filler cells are ignored and leave the selection unchanged.
		if(TextUtils.isEmpty(date.trim())){
			return;
		}
		// Tapping the selected day deselects it and restores the month view, tapping another day
		// moves the highlight, and the first tap collapses the rect onto the day.
		if(hasSelected){//已经选中其他日期
			if(cachePosition == position){		//自己已经选中
				hasSelected = false;
				cachePosition = -1;
				clickWithSelfSelected(itemView, pivotX, pivotY);
			}else{//其他日期已经选中
				hasSelected = true;
				clickWithOtherSelected(itemView,date);
				// Set after clickWithOtherSelected, which still needs the old index to clear the
				// previous cell.
				cachePosition = position;
			}
		}else{//没有选中过日期
			hasSelected = true;
			cachePosition = position;
			clickWithNoSelected(itemView,date , pivotX, pivotY, itemX, itemY, rectX, rectY);
		}
	}
	
	/**
	 * Shrinks the rect to a tenth toward the tapped cell while fading it to 0.2 over 300 ms; only
	 * when the animation ends is the rect hidden, the cell highlighted and the day requested.
	 */
	private void clickWithNoSelected(final View itemView,final String date,float pivotX,float pivotY,float itemX,float itemY,float rectX,float rectY){
		AnimationSet set = new AnimationSet(true);
		set.setDuration(300);
		Animation scale2PointAnimation =
	    		new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_PARENT, pivotX, Animation.RELATIVE_TO_PARENT, pivotY);
		scale2PointAnimation.setFillAfter(true);
		Animation alpha2NullAnimation = new AlphaAnimation(1f, 0.2f);
		set.addAnimation(alpha2NullAnimation);
		set.addAnimation(scale2PointAnimation);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				rect.setVisibility(View.INVISIBLE);
				 RelativeLayout layout = (RelativeLayout)itemView.findViewById(R.id.calendar_item_bg);
				 layout.setBackgroundResource(R.drawable.v2_calendar_item_rect_bg);
				//请求接口
				listener.onRequest(calendar,date, false);
			}
		});
		rect.startAnimation(set);
	}
	/**
	 * Grows the rect back from the cell; the cell's highlight is cleared when the animation
	 * starts, and the month summary is requested when it ends.
	 */
	private void clickWithSelfSelected(final View itemView,float pivotX,float pivotY){
		AnimationSet set = new AnimationSet(true);
		set.setDuration(300);
		Animation scale2FullAnimation =
	    		new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_PARENT, pivotX, Animation.RELATIVE_TO_PARENT, pivotY);
		scale2FullAnimation.setFillAfter(true);
		Animation alpha2AllAnimation = new AlphaAnimation(0.2f, 1f);
		set.addAnimation(alpha2AllAnimation);
		set.addAnimation(scale2FullAnimation);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				rect.setVisibility(View.VISIBLE);
				RelativeLayout cacheLayout = (RelativeLayout) itemView.findViewById(R.id.calendar_item_bg);
				cacheLayout.setBackgroundResource(R.color.transparent);

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//请求接口
				listener.onRequest(calendar,"", true);
			}
		});
		rect.startAnimation(set);
	}
	private void clickWithOtherSelected(View itemView,String date){
		// Relies on a previous cell being selected, which onGridItemClick checks through
		// hasSelected; no animation runs here, and the day is requested at once.
		View cacheView = gridview.getChildAt(cachePosition);
		 RelativeLayout cacheLayout = (RelativeLayout) cacheView.findViewById(R.id.calendar_item_bg);
		 cacheLayout.setBackgroundResource(R.color.transparent);
		 RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.calendar_item_bg);
		 layout.setBackgroundResource(R.drawable.v2_calendar_item_rect_bg);
		//请求接口
		 listener.onRequest(calendar,date, false);
	}

	/**
	 * Resets the selection and re-expands the rect from its own centre so the whole month shows
	 * after a year or month change.
	 */
	private void initConfigWhenCalendarChange(){
		hasSelected = false;
		cachePosition = -1;
		Animation scale2FullAnimation =
	    		new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
	    				Animation.RELATIVE_TO_SELF, 0.5f);
		scale2FullAnimation.setDuration(300);
		scale2FullAnimation.setFillAfter(true);
		scale2FullAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				rect.setVisibility(View.VISIBLE);

			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		rect.startAnimation(scale2FullAnimation);
	}

	void requestMonthData(final Calendar calendar){

		// The range spans the whole month, e.g. a 28-day February gives an end date ending in -28.
		beginDate = formater.format(calendar.getTime())+"-01";
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		endDate = formater.format(calendar.getTime())+"-"+maxDay;
		
		DataEngine engine = new DataEngine();
		engine.getRepayCalendar(context, beginDate, endDate,new SimpleCallbackAdapter<ObjectBean<RepayCalendarRsp>>(){
			@Override
			public void onSuccess(ObjectBean<RepayCalendarRsp> t) {
				super.onSuccess(t);
				// substring(8) keeps everything from index 8, which for a yyyy-MM-dd date is the
				// two-digit day, matching the padded day text in the cells.
				String[] date_list = t.getData().getDate_list();
				// only the requested month's repay days are marked
				items.clear();
				for(int i=0;i<date_list.length;i++){
					items.add(date_list[i].substring(8));
				}
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				// After the markers update, the listener is asked for the whole month's data, with
				// an empty day and true.
				listener.onRequest(calendar, "", true);
			}
			@Override
				public void log(String log) {
					super.log(log);
					showTestLog(log);
				}
		});

	}
	/**
	 * Titles the panel with the calendar's year and month, plus singleDate as the day when a
	 * single day was requested, then fills the four figures from calcuRepay.
	 */
	public void setUpGatherView(List<RepayInfo> repays,String singleDate,boolean reqeustMonthData){
		String[] split = formater.format(calendar.getTime()).split("-");
		String promtString;
		if(reqeustMonthData){
			promtString = split[0]+"年"+split[1]+"月收益汇总";		
		}else{
			promtString = split[0]+"年"+split[1]+"月"+singleDate+"日收益汇总";
		}
		promt.setText(promtString);
		String[]	result = calcuRepay(repays);
		number.setText(result[0]);
		allAmount.setText(result[1]);
		allCapital.setText(result[2]);
		allApr.setText(result[3]);
	}
	
	/**
	 * Returns the count, capital plus interest, capital, and interest sum, in that order, each sum
	 * formatted with two decimals; null or empty input gives "0" and three "0.00". For one record
	 * with capital "1000" and interest "12.5" the result is 1, 1012.50, 1000.00, 12.50. A
	 * non-numeric amount throws NumberFormatException.
	 */
	private String[] calcuRepay(List<RepayInfo> repays){
		String[] result = new String[4];
		if(repays != null && repays.size() > 0){
			result[0] = String.valueOf(repays.size());
			double aCapital = 0;
			double aApr = 0;
			for (RepayInfo repay : repays) {
				aCapital += Double.parseDouble(repay.getCapital());
				aApr += Double.parseDouble(repay.getInterest());
			}
			double aMount = aCapital+aApr;
			result[1] = String.valueOf(format.format(aMount));
			result[2] = String.valueOf(format.format(aCapital));
			result[3] = String.valueOf(format.format(aApr));
			
			
		}else{
			result[0] ="0";
			result[1] ="0.00" ;
			result[2] ="0.00" ;
			result[3] ="0.00" ;
			
		}
		return result;
		
		
	}
	/**
	 * 外部接口
	 *
	 */
	public interface OnRequestRepayInfoListener{
		/**
		 * Called with an empty singleDate and true for the whole month, or with a day's text and
		 * false for that single day.
		 */
		public void onRequest(Calendar calendar,String singleDate,boolean reqeustMonthData);
	}
	

}
