/*
 * Shows a month calendar as the header of a list of repayment records: the grid marks the days of
 * the shown month that have records, and the list shows the records of one day. onResume asks the
 * engine for today's records and for the calendar of the month held in requestCal. The
 * onEventMainThread handlers take the results, either rebuilding the list adapter or handing day
 * strings to the grid adapter. Arrow buttons and horizontal swipes move month, redraw the grid and
 * then try a calendar request, all sharing month, requestCal and isDoingRequest. Tapping a day
 * asks for that date's records.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.adapter.GainPerDayListAdapter;
import com.talnerex.licaifan.adapter.LCFGainCalendarAdapter;
import com.talnerex.licaifan.bean.vo.RepayInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.RepayInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.event.RepayByDateEvent;
import com.talnerex.licaifan.event.RepayCalendarEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GainPerDayListFragment extends BaseFragment{
	
	private ListView lv;
	private GainPerDayListAdapter adapter;
	private List<RepayInfo> list;
	private RepayInfoEngine engine;
	private RelativeLayout rl_content;
	private TextView tv_promt;

	private TextView tv_year;
	private TextView tv_month;
	private ImageView iv_year_pre;
	private ImageView iv_year_after;
	private ImageView iv_month_pre;
	private ImageView iv_month_after;
	private GridView gridview;
	private LCFGainCalendarAdapter cAdapter;
	
	/**
	 * l2r and r2l step to the previous and next month when they finish. b2t hides rl_content when
	 * it finishes, and t2b shows it.
	 */
	private Animation b2t;
	private Animation t2b;
	private Animation l2r;
	private Animation r2l;
	
	/**
	 * Two calendars: month drives what the grid and the labels show, while requestCal, set to
	 * the first day of the shown month, drives the begin/end range sent to the server.
	 */
	private Calendar month;		//当前日历显示信息
	private Calendar requestCal;
	private String beginDate;
	private String endDate;
	/**
	 * One "yyyy-MM-dd" formatter serves both ends of every calendar range sent by
	 * requestCalendarData.
	 */
	private SimpleDateFormat formater;
	/**
	 * Set when a calendar request starts and cleared when a RepayCalendarEvent arrives. While it
	 * is set, day taps are ignored and no further calendar request is sent.
	 */
	private boolean isDoingRequest;
	public Handler handler;
	float startY;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This layout supplies only the list and the prompt; the calendar header comes from a
		// separate layout inflated in initView.
		return createView(inflater, container, savedInstanceState, R.layout.gain_calendar_listview);
		
	}

	@Override
	protected void initConfig() {
		
		// Both calendars start at the current moment, so the first grid and the first request
		// cover the current month.
		month = Calendar.getInstance();
		requestCal = Calendar.getInstance();
		engine = BeanFactory.getImpl(RepayInfoEngine.class);
		
		formater = new SimpleDateFormat("yyyy-MM-dd");

		l2r = AnimationUtils.loadAnimation(getActivity(),
				R.anim.calendar_l2r_anim);
		r2l = AnimationUtils.loadAnimation(getActivity(),
				R.anim.calendar_r2l_anim);
		b2t = AnimationUtils.loadAnimation(getActivity(),
				R.anim.calendar_b2t_anim);
		t2b = AnimationUtils.loadAnimation(getActivity(),
				R.anim.calendar_t2b_anim);
		
		//上一个月
		l2r.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				handlePreMonth();
			}
		});
		//下一个月
		r2l.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				handlePostMonth();
			}
		});
		b2t.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				rl_content.setVisibility(View.GONE);
			}
		});
		// Making rl_content visible at the start lets it be seen while it slides in, not only
		// after the animation ends.
		t2b.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				rl_content.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				rl_content.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void findViewById() {

		// The calendar widgets are not looked up here; initView fills them, so setListener needs
		// initView to have run first or the arrow fields are still null.
		lv = (ListView) parentView.findViewById(R.id.lv_gain_per_day);
		tv_promt = (TextView) parentView.findViewById(R.id.tv_promt2);

	}

	@Override
	protected void setListener() {

		// All four arrows route to onClick below, which switches on the view id.
		iv_year_pre.setOnClickListener(this);
		iv_year_after.setOnClickListener(this);
		iv_month_pre.setOnClickListener(this);
		iv_month_after.setOnClickListener(this);
		gridview.setOnTouchListener(new View.OnTouchListener() {
			private float startX;

			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stops the parent ListView from taking the gesture as a vertical scroll, so
					// the horizontal swipe reaches this listener up to ACTION_UP.
					gridview.getParent().requestDisallowInterceptTouchEvent(true);
					this.startX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					gridview.getParent().requestDisallowInterceptTouchEvent(true);
					
					break;
				case MotionEvent.ACTION_UP:
					float endX = event.getX();

					// A swipe needs more than 50 px of horizontal travel: down at x=300 and up at
					// x=380 gives 80, a rightward swipe that plays l2r and so shows the previous
					// month. Smaller moves change nothing.
					if (endX - this.startX > 50.0F) {
						L.i("test", "toward right");
						gridview.startAnimation(l2r);
					} else if (this.startX - endX > 50.0F) {
						L.i("test", "toward left");
						gridview.startAnimation(r2l);
					}

					this.startX = 0.0F;
					break;
				default:
					break;
				}

				// Returning false leaves the event to the GridView as well, so taps still reach
				// the item click listener.
				return false;
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while a calendar request is pending.
				if(!isDoingRequest){
					ImageView im = (ImageView) view.findViewById(R.id.iv_curren_bg);
					ImageView im2 = (ImageView) view.findViewById(R.id.date_icon);
					TextView txt = (TextView) view.findViewById(R.id.date);
					txt.setTextColor(getActivity().getResources().getColor(
							R.color.lcf_white));
					// Only the tapped cell is restyled here: white text, the gray background, and
					// its date icon hidden.
					im.setImageResource(R.drawable.current_day_bg_gray1);
					im2.setVisibility(View.INVISIBLE);
					String date = txt.getText().toString();
					L.i("test", "date:"+DateFormat.format("yyyy-MM", month)+"-"+date);
					
					// The date is the shown month as "yyyy-MM", a dash and the cell's text as
					// displayed; the answer arrives as a RepayByDateEvent.
					engine.getRepayByDate(getActivity(), DateFormat.format("yyyy-MM", month)+"-"+date);
				}
			}
		});
	}

	public ArrayList<String> items; // day-of-month strings from the repay calendar
	private int saveDateIconShow;
	private ImageView saveDateImg;
	private TextView saveDateTxt;
	private ImageView saveSelectImg;

	@Override
	protected void initView() {
		// Inflated without a parent and added as a list header, so the calendar scrolls together
		// with the day's records.
		View calendarView = View.inflate(getActivity(),
				R.layout.gain_calendar_fragment, null);
		gridview = (GridView) calendarView.findViewById(R.id.gridview);
		rl_content = (RelativeLayout) calendarView
				.findViewById(R.id.rl_content);
		tv_year = (TextView) calendarView.findViewById(R.id.tv_year);
		tv_month = (TextView) calendarView.findViewById(R.id.tv_month);
		iv_year_pre = (ImageView) calendarView
				.findViewById(R.id.iv_year_pre);
		iv_year_after = (ImageView) calendarView
				.findViewById(R.id.iv_year_after);
		iv_month_pre = (ImageView) calendarView
				.findViewById(R.id.iv_month_pre);
		iv_month_after = (ImageView) calendarView
				.findViewById(R.id.iv_month_post);
		
		lv.addHeaderView(calendarView);
		
		tv_year.setText(DateFormat.format("yyyy", month)+"年");
		tv_month.setText(DateFormat.format("MM", month)+"月");
		
		items = new ArrayList<String>();
		// The adapter receives the same Calendar instance that the navigation methods change, then
		// refreshDays is called on it through refreshCalendar.
		cAdapter = new LCFGainCalendarAdapter(getActivity(), month);
		gridview.setAdapter(cAdapter);
	}

	@Override
	protected void processLogic() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//获取本日的收益记录
		L.i("test", "current date:"+DateFormat.format("yyyy-MM-dd", Calendar.getInstance()));
		// Today's records are requested on every resume, whatever month the grid is showing.
		engine.getRepayByDate(getActivity(), ""+DateFormat.format("yyyy-MM-dd", Calendar.getInstance()));
		
		//获取收益日历信息
		requestCal.set(Calendar.DATE, 1);
		beginDate = formater.format(requestCal.getTime());
		requestCal.set(Calendar.DATE, requestCal.getActualMaximum(Calendar.DATE));
		endDate = formater.format(requestCal.getTime());
		
		requestCalendarData(beginDate, endDate);
	}
	
	public void onEventMainThread(RepayByDateEvent e){
		L.i("test", "RepayByDateEvent receive.");
		// A failed result leaves the current list and prompt unchanged.
		if(e.getMsg().isSuccess()){
			list = e.getRepays();
			// A new adapter is built for each result instead of updating the old one.
			adapter = new GainPerDayListAdapter(getActivity(), list);
			lv.setAdapter(adapter);
			// A null list and an empty list both show the no-event prompt.
			if (list!=null&&list.size()>0) {
				tv_promt.setText("");
			} else {
				tv_promt.setText("--今日无事件--");
			}
		}
	}
	
	private void requestCalendarData(String begin, String end){
		L.i("test", "net stat:"+GlobalValues.isNetAvailable);
		// With no network, nothing is sent and isDoingRequest is not set, so day taps and later
		// month changes are not blocked.
		if(GlobalValues.isNetAvailable){
			isDoingRequest = true;
			engine.getRepayCalendar(getActivity(), begin, end);
		}
	}
	
	public void onEventMainThread(RepayCalendarEvent e){
		L.i("test", "RepayCalendarEvent receive.");
		// The flag is cleared before the success check, so a failed response also releases day
		// taps and new requests.
		isDoingRequest = false;
		if(e.getMsg().isSuccess()){
			L.i("test", "success.");
			String[] date_list = e.getRcr().getDate_list();
			items.clear();
			for(int i=0; i<date_list.length; i++){
				// Each entry is expected in "yyyy-MM-dd" form; index 8 onward keeps only the
				// two-digit day, for example "…-07" becomes "07".
				items.add(date_list[i].substring(8));
			}
			cAdapter.setItems(items);
			cAdapter.notifyDataSetChanged();
		}else if(e.getMsg().getRspCode()==104){
			new UserInfoEngineImp().loginout(getActivity());
			getActivity().startActivity(new Intent(getActivity(), LoginActivity_.class));
			Toas.showShortToast(getActivity(), e.getMsg().getRspString());
		}
	}
	
	public void onEventMainThread(CommonEvent e){
		
	}
	
	public void refreshCalendar() {
		// The adapter rebuilds its days from the shared month before the grid is redrawn.
		cAdapter.refreshDays();
		cAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_year_pre:
			// Only the year moves; the month stays. Calendar.add clamps the day, so February 29
			// becomes February 28 in a non-leap year.
			month.add(Calendar.YEAR, -1);
			tv_year.setText(DateFormat.format("yyyy", month)+"年");
			refreshCalendar();
			// requestCal follows the shown month; a request is sent only when none is pending.
			requestCal.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
			if(!isDoingRequest){
				requestCal.set(Calendar.DATE, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DATE, requestCal.getActualMaximum(Calendar.DATE));
				endDate = formater.format(requestCal.getTime());
				
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate, endDate);
			}
			break;
		case R.id.iv_year_after:
			month.add(Calendar.YEAR, 1);
			tv_year.setText(DateFormat.format("yyyy", month)+"年");
			refreshCalendar();
			requestCal.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
			if(!isDoingRequest){
				requestCal.set(Calendar.DATE, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DATE, requestCal.getActualMaximum(Calendar.DATE));
				endDate = formater.format(requestCal.getTime());
				
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate, endDate);
			}
			break;
		case R.id.iv_month_pre:
			handlePreMonth();
			break;
		case R.id.iv_month_post:
			handlePostMonth();
			break;
		default:
			break;
		}

	}

	private void handlePreMonth() {
		// January wraps to December of the previous year. Setting the fields directly keeps the
		// day, and December's 31 days fit any day of January.
		if (month.get(Calendar.MONTH) == 0) {
			month.set(month.get(Calendar.YEAR) - 1, 11,
					month.get(Calendar.DAY_OF_MONTH));
			tv_year.setText(DateFormat.format("yyyy", month)+"年");
			
			tv_month.setText(DateFormat.format("MM", month)+"月");
			refreshCalendar();
			requestCal.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
			if(!isDoingRequest){
				requestCal.set(Calendar.DATE, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DATE, requestCal.getActualMaximum(Calendar.DATE));
				endDate = formater.format(requestCal.getTime());
				
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate, endDate);
			}
		} else {
			// Calendar.add clamps an overflowing day, for example March 31 becomes the last day of
			// February.
			month.add(Calendar.MONTH, -1);
			tv_month.setText(DateFormat.format("MM", month)+"月");
			refreshCalendar();
			requestCal.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
			if(!isDoingRequest){
				requestCal.set(Calendar.DATE, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DATE, requestCal.getActualMaximum(Calendar.DATE));
				endDate = formater.format(requestCal.getTime());
				
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate, endDate);
			}
		}
		

	}

	private void handlePostMonth() {
		// December wraps to January of the next year. January also has 31 days, so keeping the day
		// number never overflows.
		if (month.get(Calendar.MONTH) == 11) {
			month.set(month.get(Calendar.YEAR) + 1, 0,
					month.get(Calendar.DAY_OF_MONTH));
			tv_year.setText(DateFormat.format("yyyy", month)+"年");
			
			tv_month.setText(DateFormat.format("MM", month)+"月");
			refreshCalendar();
			requestCal.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
			if(!isDoingRequest){
				requestCal.set(Calendar.DATE, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DATE, requestCal.getActualMaximum(Calendar.DATE));
				endDate = formater.format(requestCal.getTime());
				
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate, endDate);
			}
		} else {
			month.add(Calendar.MONTH, 1);
			tv_month.setText(DateFormat.format("MM", month)+"月");
			refreshCalendar();
			requestCal.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
			if(!isDoingRequest){
				requestCal.set(Calendar.DATE, 1);
				beginDate = formater.format(requestCal.getTime());
				requestCal.set(Calendar.DATE, requestCal.getActualMaximum(Calendar.DATE));
				endDate = formater.format(requestCal.getTime());
				
				L.i("test", "begine:"+beginDate+" end:"+endDate);
				requestCalendarData(beginDate, endDate);
			}
		}
	}
}
