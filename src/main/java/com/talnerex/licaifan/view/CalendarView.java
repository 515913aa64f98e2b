/*
 * Shows a month grid of repayment days with year and month arrows, fetches that month's repayment
 * dates from the API, and fills a summary panel with count, total, capital and interest.
 * initCalendarView must run first, because it supplies the shared Calendar, the adapter and the
 * listener that every click handler and network callback uses. Each arrow moves the shared
 * Calendar, refreshes the grid, resets the selection and requests the new month. Tapping a day
 * shrinks an overlay onto that cell, highlights it and asks the listener for that day. Tapping the
 * same cell again, or a blank cell, reverses this and asks for the whole month.
 */
package com.talnerex.licaifan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CalendarViewAdapter;
import com.talnerex.licaifan.bean.RepayCalendarRsp;
import com.talnerex.licaifan.bean.RepayInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends RelativeLayout {

	private GridView gridview;
	private ImageView pre_year, after_year, pre_month, after_month;
	private TextView year_text, month_text;
	private Context context;
	private CalendarViewAdapter adapter;
	/**
	 * Holds the caller's own Calendar object, which the arrow handlers change in place, so the
	 * caller's instance moves with the view.
	 */
	private Calendar calendar;
	public SimpleDateFormat formater;
	private OnRequestRepayInfoListener listener;
	/**
	 * Filled by requestMonthData with the day part of each returned date and handed to the
	 * adapter; it is cleared before each refill.
	 */
	public ArrayList<String> items; // 存放有还款的日期
	private TextView promt;
	private TextView number;
	private TextView allAmount;
	private TextView allCapital;
	private TextView allApr;
	private DecimalFormat format;
	/**
	 * Selection state: hasSelected tells whether a day cell is highlighted, and cachePosition
	 * holds its grid position, or -1 for none; both are reset whenever the month changes.
	 */
	private boolean hasSelected = false;
	private int cachePosition = -1;
	/**
	 * Overlay sized to the grid; it is shrunk away when a day is picked and grown back when the
	 * pick is cleared.
	 */
	private View rect;
	private String beginDate, endDate;// 本日历view当前月的起止日期

	@SuppressLint("SimpleDateFormat")
	public CalendarView(Context context) {
		super(context);
		this.context = context;
		formater = new SimpleDateFormat("yyyy-MM");
		items = new ArrayList<String>();
		format = new DecimalFormat("#0.00");
		initView();
		setListener();
	}

	private void initView() {
		View v = LayoutInflater.from(context).inflate(R.layout.view_calendar, null);
		addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gridview = (GridView) findViewById(R.id.gridview);
		pre_year = (ImageView) findViewById(R.id.iv_year_pre);
		after_year = (ImageView) findViewById(R.id.iv_year_after);
		pre_month = (ImageView) findViewById(R.id.iv_month_pre);
		after_month = (ImageView) findViewById(R.id.iv_month_post);
		year_text = (TextView) findViewById(R.id.tv_year);
		month_text = (TextView) findViewById(R.id.tv_month);
		promt = (TextView) findViewById(R.id.tv_promt);
		number = (TextView) findViewById(R.id.tv_number);
		allAmount = (TextView) findViewById(R.id.tv_all_amount);
		allCapital = (TextView) findViewById(R.id.tv_all_capital);
		allApr = (TextView) findViewById(R.id.tv_all_apr);
		rect = findViewById(R.id.rect);
	}

	private void setListener() {
		pre_year.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Calendar.add keeps the month, so only the year label needs rewriting here.
				calendar.add(Calendar.YEAR, -1);
				year_text.setText(DateFormat.format("yyyy", calendar) + "年");
				// refreshCalendar runs before initConfigWhenCalendarChange because it still needs
				// the old cachePosition to clear that cell's highlight.
				refreshCalendar();
				initConfigWhenCalendarChange();
				requestMonthData(calendar);
			}
		});

		after_year.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				calendar.add(Calendar.YEAR, 1);
				year_text.setText(DateFormat.format("yyyy", calendar) + "年");
				refreshCalendar();
				initConfigWhenCalendarChange();
				requestMonthData(calendar);
			}
		});

		pre_month.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Calendar.add rolls the year by itself, so MONTH 0 minus one becomes MONTH 11 of
				// the previous year; this branch exists so the year label is rewritten as well.
				if (calendar.get(Calendar.MONTH) == 0) {
					// 如果是1月，则跳到前一年的12月
					calendar.add(Calendar.MONTH, -1);
					year_text.setText(DateFormat.format("yyyy", calendar) + "年");
					month_text.setText(DateFormat.format("MM", calendar) + "月");
				} else {
					calendar.add(Calendar.MONTH, -1);
					month_text.setText(DateFormat.format("MM", calendar) + "月");
				}
				refreshCalendar();
				initConfigWhenCalendarChange();
				requestMonthData(calendar);
			}
		});

		after_month.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Month 11 plus one becomes month 0 of the next year, so this branch also rewrites
				// the year label.
				if (calendar.get(Calendar.MONTH) == 11) {
					// 如果是12月，则跳转到后一年的1月
					calendar.add(Calendar.MONTH, 1);
					year_text.setText(DateFormat.format("yyyy", calendar) + "年");
					month_text.setText(DateFormat.format("MM", calendar) + "月");
				} else {
					calendar.add(Calendar.MONTH, 1);
					month_text.setText(DateFormat.format("MM", calendar) + "月");
				}
				refreshCalendar();
				initConfigWhenCalendarChange();
				requestMonthData(calendar);
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemview, int position, long id) {
				// The cell view is looked up again by child index, and its date text picks the
				// case: blank text means a cell with no day.
				itemview = gridview.getChildAt(position);
				String date = ((TextView) itemview.findViewById(R.id.date)).getText().toString();

				if (TextUtils.isEmpty(date.trim())) {
					// A blank cell clears any selection; the bounds check keeps getChildAt on an
					// existing child before the overlay is grown back from the old cell.
					if (hasSelected && cachePosition > -1 && cachePosition < adapter.getCount()) {
						// 修复至普通状态
						View selectedItemView = gridview.getChildAt(cachePosition);
						int itemW = selectedItemView.getWidth();
						int itemH = selectedItemView.getHeight();
						float itemX = selectedItemView.getX();
						float itemY = selectedItemView.getY();

						int rectW = rect.getWidth();
						int rectH = rect.getHeight();
						float rectX = rect.getX();
						float rectY = rect.getY();

						float cX = itemX + itemW / 2.0f;
						float cY = itemY + itemH / 2.0f;

						// The pivot is the cell centre as a fraction of the overlay's right and
						// bottom edges, e.g. a cell at x 100 with width 50 has centre 125, and
						// with the overlay at x 0 and width 500 the pivot X is 0.25.
						float pivotX = cX / (rectW + rectX);
						float pivotY = cY / (rectH + rectY);

						clickWithSelfSelected(selectedItemView, pivotX, pivotY);
					}

					hasSelected = false;
					cachePosition = -1;

				} else {
					// 点击标记日历的动画，以格子中心作为缩放的中心点
					int itemW = itemview.getWidth();
					int itemH = itemview.getHeight();
					float itemX = itemview.getX();
					float itemY = itemview.getY();

					int rectW = rect.getWidth();
					int rectH = rect.getHeight();
					float rectX = rect.getX();
					float rectY = rect.getY();

					float cX = itemX + itemW / 2.0f;
					float cY = itemY + itemH / 2.0f;

					float pivotX = cX / (rectW + rectX);
					float pivotY = cY / (rectH + rectY);

					// Three cases: tapping the same cell deselects it and restores the month
					// summary, tapping a different cell just moves the highlight without
					// animation, and tapping with nothing picked runs the shrink animation.
					if (hasSelected) {
						if (cachePosition == position) {
							// 点击同一个格子，取消了选择
							hasSelected = false;
							cachePosition = -1;
							clickWithSelfSelected(itemview, pivotX, pivotY);

						} else {
							// 点击别的格子
							hasSelected = true;
							clickWithOtherSelected(itemview, date);
							// cachePosition is updated only after clickWithOtherSelected, which
							// reads the old value to clear the previous cell.
							cachePosition = position;
						}
					} else {
						// 没有一个格子是选择的状态
						hasSelected = true;
						cachePosition = position;
						clickWithNoSelected(itemview, date, pivotX, pivotY, itemX, itemY, rectX, rectY);
					}
				}
			}
		});

	}

	/**
	 * Must be called before any user interaction: it binds the Calendar and the listener, builds
	 * the adapter for that month, resets the selection and starts the first month request.
	 */
	public void initCalendarView(Calendar calendar, OnRequestRepayInfoListener listener) {
		this.calendar = calendar;
		this.listener = listener;
		year_text.setText(DateFormat.format("yyyy", calendar) + "年");
		month_text.setText(DateFormat.format("MM", calendar) + "月");
		adapter = new CalendarViewAdapter(context, calendar);
		gridview.setAdapter(adapter);
		initConfigWhenCalendarChange();
		requestMonthData(calendar);

	}

	/**
	 * getChildAt returns null for -1 or any index out of range, so no background is cleared when
	 * no cell was picked; the adapter is then told to refresh its days and redraw.
	 */
	void refreshCalendar() {
		View cacheView = gridview.getChildAt(cachePosition);
		if (cacheView != null) {
			RelativeLayout cc_bg = ((RelativeLayout) cacheView.findViewById(R.id.calendar_item_bg));
			cc_bg.setBackgroundResource(R.color.transparent);
		}

		adapter.refreshDays();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shrinks the overlay to a tenth of its size around the cell centre while fading it to 0.2
	 * alpha over 300 ms. Only when the animation ends is the overlay hidden, the cell highlighted
	 * and the listener asked for that single day.
	 */
	private void clickWithNoSelected(final View itemView, final String date, float pivotX, float pivotY, float itemX, float itemY, float rectX, float rectY) {
		// 添加动画
		AnimationSet set = new AnimationSet(true);
		set.setDuration(300);

		ScaleAnimation scale2PointAnimation = new ScaleAnimation(1, 0.1f, 1, 0.1f, Animation.RELATIVE_TO_PARENT, pivotX, Animation.RELATIVE_TO_PARENT, pivotY);
		scale2PointAnimation.setFillAfter(true);

		AlphaAnimation alpha2NullAnimation = new AlphaAnimation(1, 0.2f);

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
				RelativeLayout bg = (RelativeLayout) itemView.findViewById(R.id.calendar_item_bg);
				bg.setBackgroundResource(R.drawable.shape_calendar_item);
				listener.onRequest(calendar, date, false);
			}
		});
		rect.startAnimation(set);
	}

	/**
	 * Reverse of clickWithNoSelected. At the start the overlay is shown and the cell's highlight
	 * removed; the overlay then grows from zero to full size around the cell centre while fading
	 * in. At the end the listener is asked for the whole month, with an empty day.
	 */
	private void clickWithSelfSelected(final View itemView, float pivotX, float pivotY) {
		// 添加动画
		AnimationSet set = new AnimationSet(true);
		set.setDuration(300);

		ScaleAnimation scale2FullAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, pivotX, Animation.RELATIVE_TO_PARENT, pivotY);
		scale2FullAnimation.setFillAfter(true);

		AlphaAnimation alpha2AllAnimation = new AlphaAnimation(0.2f, 1);

		set.addAnimation(alpha2AllAnimation);
		set.addAnimation(scale2FullAnimation);

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				rect.setVisibility(View.VISIBLE);
				RelativeLayout bg = (RelativeLayout) itemView.findViewById(R.id.calendar_item_bg);
				bg.setBackgroundResource(R.color.transparent);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listener.onRequest(calendar, "", true);

			}
		});
		rect.startAnimation(set);
	}

	/**
	 * Moves the highlight from the cell at the still-old cachePosition to the tapped cell and
	 * requests the tapped day, with no overlay animation.
	 */
	private void clickWithOtherSelected(View itemView, String date) {
		View cacheView = gridview.getChildAt(cachePosition);
		RelativeLayout cc_bg = ((RelativeLayout) cacheView.findViewById(R.id.calendar_item_bg));
		cc_bg.setBackgroundResource(R.color.transparent);
		RelativeLayout bg = (RelativeLayout) itemView.findViewById(R.id.calendar_item_bg);
		bg.setBackgroundResource(R.drawable.shape_calendar_item);
		listener.onRequest(calendar, date, false);
	}

	/**
	 * Resets the selection and shows the overlay again. The overlay is resized in a posted
	 * runnable so the grid's width and height are read after the grid has been laid out.
	 */
	private void initConfigWhenCalendarChange() {
		hasSelected = false;
		cachePosition = -1;
		rect.setVisibility(View.VISIBLE);
		gridview.post(new Runnable() {

			@Override
			public void run() {
				rect.getLayoutParams().width = gridview.getWidth();
				rect.getLayoutParams().height = gridview.getHeight();
				rect.requestLayout();
			}
		});
		ScaleAnimation scale2FullAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
	}

	void requestMonthData(final Calendar calendar) {
		// The request spans the whole shown month: formater gives yyyy-MM, the start appends -01,
		// and the end appends the getActualMaximum of DATE, e.g. 28 for a February outside a leap
		// year, giving yyyy-02-28.
		beginDate = formater.format(calendar.getTime()) + "-01";
		int maxDay = calendar.getActualMaximum(Calendar.DATE);
		endDate = formater.format(calendar.getTime()) + "-" + maxDay;
		ApiEngine.getInstance().getRepayCalendar(context, beginDate, endDate, new ApiCallback<SingleResultResponse<RepayCalendarRsp>>() {

			@Override
			public void onSuccess(SingleResultResponse<RepayCalendarRsp> response) {
				super.onSuccess(response);
				String[] date_list = response.getData().getDate_list();
				// 只保留当前月的还款日期
				items.clear();
				for (int i = 0; i < date_list.length; i++) {
					// Each date is cut at index 8, so a yyyy-MM-dd string keeps only its two-digit
					// day.
					items.add(date_list[i].substring(8));
				}
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				// Once the day marks are refreshed, the listener is asked for the month-wide
				// summary, the same call used when a pick is cleared.
				listener.onRequest(calendar, "", true);
			}
		});

	}

	/**
	 * The header takes the year and month from the shared Calendar, and adds singleDate as the day
	 * when reqeustMonthData is false.
	 */
	public void setUpGatherView(List<RepayInfo> repays, String singleDate, boolean reqeustMonthData) {
		String[] split = formater.format(calendar.getTime()).split("-");
		String promtString = null;
		if (reqeustMonthData) {
			promtString = split[0] + "年" + split[1] + "月收益汇总";
		} else {
			promtString = split[0] + "年" + split[1] + "月" + singleDate + "日收益汇总";
		}
		promt.setText(promtString);
		String[] result = calcuRepay(repays);
		number.setText(result[0]);
		allAmount.setText(result[1]);
		allCapital.setText(result[2]);
		allApr.setText(result[3]);
	}

	/**
	 * 根据还款记录，计算收益
	 * 
	 * @return 各种计算结果的数组，第1个是笔数，2是钱数，3是本金，4是收益
	 */
	private String[] calcuRepay(List<RepayInfo> repays) {
		String[] result = new String[4];
		// Null or empty input gives zero figures. Otherwise capital and interest strings are
		// summed as doubles, and the total is their sum; e.g. capitals 100 and 200.5 with
		// interests 1.2 and 3 give 2, 304.70, 300.50 and 4.20. A non-numeric string throws
		// NumberFormatException.
		if (repays == null || repays.size() <= 0) {
			result[0] = "0";
			result[1] = "0.00";
			result[2] = "0.00";
			result[3] = "0.00";
		} else {
			result[0] = repays.size() + "";
			double aCapital = 0.00;// 总本金
			double aApr = 0.00; // 总收益
			for (RepayInfo repay : repays) {
				aCapital += Double.parseDouble(repay.getCapital());
				aApr += Double.parseDouble(repay.getInterest());
			}
			double aMount = aCapital + aApr;
			result[1] = format.format(aMount) + "";
			result[2] = format.format(aCapital) + "";
			result[3] = format.format(aApr) + "";
		}
		return result;
	}

	/**
	 * singleDay is the tapped cell's date text; it is empty, with reqeustMonthData true, when the
	 * whole month is wanted.
	 */
	public interface OnRequestRepayInfoListener {
		void onRequest(Calendar calendar, String singleDay, boolean reqeustMonthData);
	}
}
