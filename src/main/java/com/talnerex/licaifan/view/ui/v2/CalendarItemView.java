/*
 * Draws one day cell of a month grid. An empty string gives a blank, disabled, transparent cell. A
 * day number is coloured by comparing it with today and shows a marker icon when it appears in the
 * list of marked days. The month and year come from the passed calendar and the day from the
 * string.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_calendar)
public class CalendarItemView extends RelativeLayout {
	
	private Context mContext;
	@ViewById(R.id.date) protected TextView dateTxt;
	@ViewById(R.id.date_icon) protected ImageView date_icon;
	@ViewById(R.id.iv_curren_bg) protected ImageView current_bg;
	@ViewById(R.id.calendar_item_bg) protected RelativeLayout calendar_item_bg;
	private String date;
	private int curr_day_of_month;
	private int curr_year;
	private int curr_month;
	private int input_day_of_month;
	private int input_year;
	private int input_month;
	public CalendarItemView(Context context) {
		super(context);
		mContext = context;
	}
	
	@SuppressWarnings("unused")
	public void setCalendarItemView(String _date, ArrayList<String> items, Calendar monthCalendar){
		
		Calendar currentDateCalendar = Calendar.getInstance();
		this.date = _date;
		
		if(_date.equals("")){
			//点击无意义，背景透明
			calendar_item_bg.setEnabled(false);
			current_bg.setImageResource(R.color.transparent);
			dateTxt.setText("");
			date_icon.setVisibility(View.INVISIBLE);
			calendar_item_bg.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			
		}else{       //点击有意义，可以查看详情
			curr_day_of_month = currentDateCalendar.get(Calendar.DAY_OF_MONTH);
			curr_year = currentDateCalendar.get(Calendar.YEAR);
			curr_month = currentDateCalendar.get(Calendar.MONTH);
			
			// Parsed before padding, so "5" and "05" both give 5; a non-numeric string throws
			// NumberFormatException.
			input_day_of_month = Integer.parseInt(_date);
			input_year = monthCalendar.get(Calendar.YEAR);
			input_month = monthCalendar.get(Calendar.MONTH);
			
			// Today's cell gets the focus background and white text; the marker hidden here is
			// decided again by the lookup below.
			if(input_year == curr_year && input_month == curr_month && input_day_of_month == curr_day_of_month){
			
				current_bg.setImageResource(R.drawable.current_day_bg_focus1); //日历控件默认选中状态，是当前日期
				date_icon.setVisibility(View.INVISIBLE);
				dateTxt.setTextColor(mContext.getResources().getColor(R.color.lcf_white));
			}else if(input_year == curr_year && input_month == curr_month){  //如果是当前月
				if(input_day_of_month > curr_day_of_month){//如果大于当前日期
					current_bg.setImageResource(R.color.transparent);
					dateTxt.setTextColor(mContext.getResources().getColor(R.color.lcf_text));
				}else if(input_day_of_month < curr_day_of_month){//如果小于当前日期
					current_bg.setImageResource(R.color.transparent);
					dateTxt.setTextColor(mContext.getResources().getColor(R.color.lcf_gray));
				}
			}else{  //不是当前月
				  // For other months the whole instant of the passed calendar is compared with
				  // now, so earlier months turn gray and later ones use the normal colour.
				  if(monthCalendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){
					  current_bg.setImageResource(R.color.transparent);
					  dateTxt.setTextColor(mContext.getResources().getColor(R.color.lcf_gray));
				  }else if(monthCalendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()){
					  current_bg.setImageResource(R.color.transparent);
					  dateTxt.setTextColor(mContext.getResources().getColor(R.color.lcf_text));
				  }
			}
				
			// Pads to two digits so the lookup matches entries such as "07", and the cell shows
			// the padded text.
			if(_date.length() == 1)
				_date = "0"+_date;
			
			if(items != null && items.contains(_date)){
				date_icon.setVisibility(View.VISIBLE);
				
			}else{
				date_icon.setVisibility(View.INVISIBLE);
			}
			
			dateTxt.setText(_date);
		}
	}
}
