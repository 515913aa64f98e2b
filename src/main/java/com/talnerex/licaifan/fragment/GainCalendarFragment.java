/*
 * Shows a month calendar of repayment days and fetches repayment data for the shown month and for
 * a tapped day. Two Calendar objects are kept. month drives the grid through the adapter and the
 * year and month labels. requestCal builds the first-to-last-day range sent by
 * requestCalendarData. Buttons and horizontal swipes move both calendars. A swipe only starts a
 * slide animation, and that animation's end listener does the month change. isDoingRequest is
 * raised when a range request goes out and cleared by RepayCalendarEvent. While it is raised, taps
 * on days are ignored and requestCal is not moved. A tapped day either asks the engine for that
 * day's repayments or posts a failed RepayByDateEvent locally.
 */
package com.talnerex.licaifan.fragment;

import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.LCFGainCalendarAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.RepayInfoEngine;
import com.talnerex.licaifan.event.RepayByDateEvent;
import com.talnerex.licaifan.event.RepayCalendarEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GainCalendarFragment extends BaseFragment{

	private GridView gridview;
	/**
	 * Set to true when a calendar request starts and cleared when its RepayCalendarEvent arrives.
	 * While it is true, taps on dates are ignored and month or year switches do not send a new
	 * range.
	 */
	private boolean isDoingRequest;
	/**
	 * Obtained from BeanFactory; both the month-range request and the per-day request go through
	 * it, and their results arrive as events rather than return values.
	 */
	private RepayInfoEngine engine;
	private RelativeLayout rl_content;
	private LCFGainCalendarAdapter adapter;

	/**
	 * Holds the View visibility constant the previously tapped day's marker had before the tap hid
	 * it, so the marker can be restored when another day is tapped.
	 */
	private int saveDateIconShow;//表示上次选中日期的红点是否在显示

	/**
	 * Displayed month, passed to the adapter; after each change the labels are reset and
	 * refreshCalendar is called so the grid matches.
	 */
	private Calendar month;
	/**
	 * Calendar used only to build request ranges; each range build sets its day to 1 and then to
	 * the month's last day, so it is left on the last day after every request.
	 */
	private Calendar requestCal;
	public Handler handler;
	private Animation l2r;
	private Animation r2l;
	private Animation t2b;
	private Animation b2t;

	public ArrayList<String> items;// 存放日期数据

	private TextView tv_year;
	private TextView tv_month;
	private ImageView iv_year_pre;
	private ImageView iv_year_after;
	private ImageView iv_month_pre;
	private ImageView iv_month_after;
	/**
	 * The three saved views below belong to the last tapped cell and are restored to their normal
	 * look on the next tap.
	 */
	private TextView saveDateTxt;
	private ImageView saveDateImg;
	private ImageView saveSelectImg;
	/**
	 * Formats range ends as yyyy-MM-dd, e.g. 2024-02-01.
	 */
	private SimpleDateFormat formater;

	private String beginDate,endDate;

	@Override
	protected void initConfig() {

		month = Calendar.getInstance();
		requestCal = Calendar.getInstance();
		engine = BeanFactory.getImpl(RepayInfoEngine.class);
		formater = new SimpleDateFormat("yyyy-MM-dd");
		// The l2r and r2l end listeners change month, so a swipe updates the grid only after the
		// slide finishes; b2t and t2b show or hide rl_content.
		l2r=AnimationUtils.loadAnimation(getActivity(), R.anim.calendar_l2r_anim);
		r2l=AnimationUtils.loadAnimation(getActivity(), R.anim.calendar_r2l_anim);
		b2t=AnimationUtils.loadAnimation(getActivity(), R.anim.calendar_b2t_anim);
		t2b=AnimationUtils.loadAnimation(getActivity(), R.anim.calendar_t2b_anim);
		l2r.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handlePreMonth();
			}
		});
		r2l.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handlePostMonth();
			}
		});
		b2t.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rl_content.setVisibility(View.GONE);
			}
		});
		t2b.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible at the start as well as the end, so the content is shown while it
				// slides in.
				rl_content.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rl_content.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void findViewById() {
		gridview = (GridView) parentView.findViewById(R.id.gridview);
		rl_content = (RelativeLayout) parentView.findViewById(R.id.rl_content);
		tv_year = (TextView) parentView.findViewById(R.id.tv_year);
		tv_month = (TextView) parentView.findViewById(R.id.tv_month);
		iv_year_pre = (ImageView) parentView.findViewById(R.id.iv_year_pre);
		iv_year_after = (ImageView) parentView.findViewById(R.id.iv_year_after);
		iv_month_pre = (ImageView) parentView.findViewById(R.id.iv_month_pre);
		iv_month_after = (ImageView) parentView.findViewById(R.id.iv_month_post);
	}

	@Override
	protected void setListener() {
		iv_year_pre.setOnClickListener(this);
		iv_year_after.setOnClickListener(this);
		iv_month_pre.setOnClickListener(this);
		iv_month_after.setOnClickListener(this);

		// Detects horizontal swipes on the grid from the x positions at finger down and up.
		gridview.setOnTouchListener(new View.OnTouchListener() {

			private float startX = 0;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					final float endX = event.getX();
					// More than 80 pixels of travel counts as a swipe: down at 100 and up at 200
					// gives 100, so the grid slides right and the previous month is shown; smaller
					// moves do nothing.
					if (endX - startX > 80) {
						L.i("test", "toward right");
						gridview.startAnimation(l2r);
					} else if (startX - endX > 80) {
						L.i("test", "toward left");
						gridview.startAnimation(r2l);
					}
					// Reset so the next gesture starts clean.
					startX = 0;
					break;

				default:
					break;
				}
				// Returning false leaves the event to the GridView, so taps still reach the item
				// click listener.
				return false;
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// Ignored while a calendar range request is outstanding.
				if (isDoingRequest == false) {
					final ImageView selectIcon = (ImageView) v.findViewById(R.id.iv_curren_bg);
					final ImageView dateIcon = (ImageView) v.findViewById(R.id.date_icon);
					final TextView dateTxt = (TextView) v.findViewById(R.id.date);
					// Captured before the marker is hidden below, so it records whether the day
					// had data.
					final int visible = dateIcon.getVisibility();

					if (saveSelectImg != null) {
						saveSelectImg.setVisibility(View.INVISIBLE);
					}
					if (saveDateTxt != null) {
						saveDateTxt.setTextColor(getActivity().getResources()
								.getColor(R.color.lcf_text));
					}
					//上次选中日期原本有红点，则恢复显示
					if (saveDateImg != null && saveDateIconShow == View.VISIBLE) {
						saveDateImg.setVisibility(View.VISIBLE);
					}

					//更换选中效果
					dateTxt.setTextColor(getActivity().getResources().getColor(R.color.lcf_white));
					selectIcon.setImageResource(R.drawable.current_day_bg_focus);
					selectIcon.setVisibility(View.VISIBLE);

					//如果当前日期有数据，则日期下有红点，点击后则隐藏红点
					if(visible == View.VISIBLE){
						dateIcon.setVisibility(View.INVISIBLE);
					}

					saveSelectImg = selectIcon;//保存本次选中项 
					saveDateTxt = dateTxt;
					saveDateImg = dateIcon;
					saveDateIconShow = visible;

					// The cell's text is appended as-is to the displayed month, e.g. March 2024
					// and cell text 15 give 2024-03-15.
					String date = dateTxt.getText().toString();
					L.i("test", "date:"+DateFormat.format("yyyy-MM",month)+"-"+date);
					//向服务器请求
					if(visible == View.VISIBLE){
						// Only days that showed a marker are requested from the server.
						engine.getRepayByDate(getActivity(), DateFormat.format("yyyy-MM",month)+"-"+date);
					}else{
						// Days without data get a locally posted failure with response code 8 and
						// no payload, so subscribers to RepayByDateEvent handle both cases through
						// the same event.
						Message msg = new Message();
						msg.setSuccess(false);
						msg.setRspCode(8);
						EventBus.getDefault().post(new RepayByDateEvent(msg,null));
					}
				}
			}
		});
	}

	@Override
	protected void initView() {

		items = new ArrayList<String>();
		// The adapter is built from the displayed month, which initConfig set to the current date.
		adapter = new LCFGainCalendarAdapter(getActivity(), month);
		gridview.setAdapter(adapter);
		tv_year.setText(DateFormat.format("yyyy", month) + "年");
		tv_month.setText(DateFormat.format("MM", month) + "月");
	}

	/**
	 * Rebuilds the adapter's day cells from its state, then redraws the grid; called after every
	 * month or year change.
	 */
	public void refreshCalendar(){
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void processLogic() {
		// First loads repayments for today, since month still holds the current date at this
		// point.
		engine.getRepayByDate(getActivity(), ""+DateFormat.format("yyyy-MM-dd",month));
		//请求整个月的数据
		requestCal.set(Calendar.DAY_OF_MONTH, 1);
		beginDate = formater.format(requestCal.getTime());
		requestCal.set(Calendar.DAY_OF_MONTH, requestCal.getActualMaximum(Calendar.DAY_OF_MONTH));
		endDate = formater.format(requestCal.getTime());
		requestCalendarData(beginDate, endDate);
	}

	/**
	 * 请求某时间段内的有收益的日期的数据
	 * @param beginDate 开始日期
	 * @param endDate 结束日期
     */
	private void requestCalendarData(String beginDate,String endDate) {
		L.i("test","net stat:"+GlobalValues.isNetAvailable);
		// The flag is raised only when a request goes out.
		if(GlobalValues.isNetAvailable){
			isDoingRequest = true;
			engine.getRepayCalendar(getActivity(), beginDate, endDate);
		}

	}

	/**
	 * The EventBus main-thread handler method for RepayCalendarEvent; it clears the flag whatever
	 * the result, which allows taps and new range requests again.
	 */
	public void onEventMainThread(RepayCalendarEvent e){
		isDoingRequest = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_year_pre:// 上一年
				// add keeps the day inside the new month. Moving 29 February to a non-leap year
				// gives 28 February.
				month.add(Calendar.YEAR, -1);
				tv_year.setText(DateFormat.format("yyyy", month) + "年");
				refreshCalendar();
				//整年的重新请求
				if(isDoingRequest == false){
					// requestCal moves by one year in its current month, then the range is rebuilt
					// from day 1 to that month's last day.
					requestCal.set(Calendar.YEAR, requestCal.get(Calendar.YEAR)-1);
					requestCal.set(Calendar.DAY_OF_MONTH, 1);
					beginDate = formater.format(requestCal.getTime());
					requestCal.set(Calendar.DAY_OF_MONTH, requestCal.getActualMaximum(Calendar.DAY_OF_MONTH));
					endDate = formater.format(requestCal.getTime());
					L.i("test", "begine:"+beginDate+" end:"+endDate);
					requestCalendarData(beginDate,endDate);
				}
				break;

			case R.id.iv_year_after:// 下一年
				month.add(Calendar.YEAR, 1);
				tv_year.setText(DateFormat.format("yyyy", month) + "年");
				refreshCalendar();
				if(isDoingRequest == false){
					requestCal.set(Calendar.YEAR, requestCal.get(Calendar.YEAR)+1);
					requestCal.set(Calendar.DAY_OF_MONTH, 1);
					beginDate = formater.format(requestCal.getTime());
					requestCal.set(Calendar.DAY_OF_MONTH, requestCal.getActualMaximum(Calendar.DAY_OF_MONTH));
					endDate = formater.format(requestCal.getTime());
					L.i("test", "begine:"+beginDate+" end:"+endDate);
					requestCalendarData(beginDate,endDate);
				}
				break;

			case R.id.iv_month_pre:// 上一月
				handlePreMonth();
				break;

			case R.id.iv_month_post:// 下一月
				handlePostMonth();
				break;

			default:
				break;
		}
	}

	private void handlePreMonth(){
		// Month index 0 is January; going back wraps to December of the previous year and keeps
		// the day of month, e.g. 31 January 2024 becomes 31 December 2023.
		if (month.get(Calendar.MONTH) == 0) {
			month.set((month.get(Calendar.YEAR) - 1),
					11, month.get(Calendar.DAY_OF_MONTH));
			tv_year.setText(DateFormat.format("yyyy", month) + "年");
			tv_month.setText(DateFormat.format("MM", month) + "月");
			refreshCalendar();
			if(isDoingRequest == false){
				// requestCal is moved to December of the previous year to match the displayed
				// month.
				requestCal.set(Calendar.YEAR, requestCal.get(Calendar.YEAR)-1);
				requestCal.set(Calendar.MONTH, 11);//月份是从0开始的
				requestCal.set(Calendar.DAY_OF_MONTH, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DAY_OF_MONTH, requestCal.getActualMaximum(Calendar.DAY_OF_MONTH));
				endDate = formater.format(requestCal.getTime());
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate,endDate);
			}
		} else {
			// add keeps the day inside the new month. Going back from 31 May gives 30 April.
			month.add(Calendar.MONTH, -1);
			tv_month.setText(DateFormat.format("MM", month) + "月");
			refreshCalendar();
			if(isDoingRequest == false){
				// Steps requestCal back one month; setting day 1 right after gives the range
				// start.
				requestCal.set(Calendar.MONTH, requestCal.get(Calendar.MONTH)-1);
				requestCal.set(Calendar.DAY_OF_MONTH, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DAY_OF_MONTH, requestCal.getActualMaximum(Calendar.DAY_OF_MONTH));
				endDate = formater.format(requestCal.getTime());
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate,endDate);
			}
		}
	}

	private void handlePostMonth() {
		// Index 11 is December; going forward wraps to January of the next year with the same day,
		// e.g. 31 December becomes 31 January.
		if (month.get(Calendar.MONTH) == 11) {
			month.set((month.get(Calendar.YEAR) + 1),
					0,
					month.get(Calendar.DAY_OF_MONTH));
			tv_year.setText(DateFormat.format("yyyy", month) + "年");
			tv_month.setText(DateFormat.format("MM", month) + "月");

			refreshCalendar();
			if(isDoingRequest == false){
				requestCal.set(Calendar.YEAR, requestCal.get(Calendar.YEAR)+1);
				requestCal.set(Calendar.MONTH, 0);//月份是从0开始的
				requestCal.set(Calendar.DAY_OF_MONTH, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DAY_OF_MONTH, requestCal.getActualMaximum(Calendar.DAY_OF_MONTH));
				endDate = formater.format(requestCal.getTime());
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate,endDate);
			}
		} else {
			// add keeps the day inside the new month, e.g. 31 January 2024 becomes 29 February
			// 2024.
			month.add(Calendar.MONTH, 1);
			tv_month.setText(DateFormat.format("MM", month) + "月");
			refreshCalendar();
			if(isDoingRequest == false){
				// Steps requestCal forward one month before the range is rebuilt.
				requestCal.set(Calendar.MONTH, requestCal.get(Calendar.MONTH)+1);
				requestCal.set(Calendar.DAY_OF_MONTH, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DAY_OF_MONTH, requestCal.getActualMaximum(Calendar.DAY_OF_MONTH));
				endDate = formater.format(requestCal.getTime());
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate, endDate);
			}
		}
	}
}
