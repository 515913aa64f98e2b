/*
 * Builds a month grid of day cells with Sunday first, padded with blank cells so day 1 lands on
 * its weekday. refreshDays fills the days array from the month calendar. getView highlights the
 * selected day and puts a gain icon on days listed in items, choosing the before or after image by
 * the selected day or, for other months, by the current time. setItems must follow any refreshDays
 * call, because refreshDays clears items.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;

import java.util.ArrayList;
import java.util.Calendar;

public class LCFGainCalendarAdapter extends BaseAdapter {
	static final int FIRST_DAY_OF_WEEK = 0;
	private Context mContext;

	private java.util.Calendar month;
	private java.util.Calendar selectedDate;

	public String[] days;
	private ArrayList<String> items;

	/**
	 * The passed calendar is moved to day 1 of its month in place, while selectedDate is cloned
	 * first and keeps the original day.
	 */
	public LCFGainCalendarAdapter(Context c, Calendar monthCalendar) {
		month = monthCalendar;
		selectedDate = (Calendar) monthCalendar.clone();
		mContext = c;
		month.set(Calendar.DAY_OF_MONTH, 1);
		this.items = new ArrayList<String>();
		refreshDays();
	}

	/**
	 * Pads one-character entries to two, such as "5" to "05", editing the caller's list in place,
	 * so they match the padded day text getView looks up.
	 */
	public void setItems(ArrayList<String> items) {
		for (int i = 0; i != items.size(); i++) {
			if (items.get(i).length() == 1) {
				items.set(i, "0" + items.get(i));
			}
		}
		this.items = items;
	}

	public int getCount() {
		return days.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.calendar_item, null);

		}

		TextView dayView = (TextView) v.findViewById(R.id.date);
		ImageView iv_curren = (ImageView) v.findViewById(R.id.iv_curren_bg);
		ImageView gainIcon = (ImageView) v.findViewById(R.id.date_icon);

		String date = days[position];

		if (date.length() == 1) {
			date = "0" + date;
		}

		boolean isSameMonthAndYear = false;

		// Blank cells have empty text and never get an icon; only days whose padded text is in
		// items do.
		if (date.length() > 0 && items != null && items.contains(date) == true) {

			if (month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
					&& month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {

				isSameMonthAndYear = true;
			}
			if (isSameMonthAndYear) {
				if (Integer.parseInt(days[position]) < selectedDate.get(Calendar.DAY_OF_MONTH)) {
					gainIcon.setImageResource(R.drawable.icon_gain_before);
				} else {
					gainIcon.setImageResource(R.drawable.icon_gain_after);
				}
			} else {
				// For a month other than the selected one, its first day is compared with now, so
				// a month that has already started gets the before icon.
				if (month.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
					gainIcon.setImageResource(R.drawable.icon_gain_before);
				} else if (month.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
					gainIcon.setImageResource(R.drawable.icon_gain_after);
				}
			}
			gainIcon.setVisibility(View.VISIBLE);
		} else {
			gainIcon.setVisibility(View.INVISIBLE);
		}

		// The selected-day match uses the unpadded day text, such as "5" against day 5.
		if (days[position].equals("")) {
			dayView.setClickable(false);
			dayView.setFocusable(false);
		} else if (month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
				&& month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
				&& days[position].equals("" + selectedDate.get(Calendar.DAY_OF_MONTH))) {
			iv_curren.setImageResource(R.drawable.current_day_bg_focus1);
			gainIcon.setVisibility(View.INVISIBLE);
			dayView.setTextColor(mContext.getResources().getColor(R.color.lcf_white));
		} else {
			iv_curren.setImageResource(R.color.transparent);
			dayView.setTextColor(mContext.getResources().getColor(R.color.lcf_text));
		}

		dayView.setText(date);

		return v;
	}

	public void refreshDays() {
		// Empties the gain-day list, including any list handed to setItems.
		items.clear();

		int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);

		int firstDay = month.get(Calendar.DAY_OF_WEEK);

		int arrayIndicator = 0;
		if (firstDay == Calendar.SUNDAY) {
			days = new String[lastDay + arrayIndicator];
		} else {
			// Sunday is 1, so a month starting on Wednesday (4) with 30 days needs 33 cells, three
			// of them blank.
			days = new String[lastDay + firstDay - 1];
		}

		// blank cells before the first day; j ends one past the slot of day 1
		int j;
		if (firstDay > Calendar.SUNDAY) {
			for (j = 0; j < firstDay + arrayIndicator; j++) {
				days[j] = "";
			}
		} else {
			for (j = 0; j < arrayIndicator; j++) {
				days[j] = "";
			}
			j = arrayIndicator + 1;
		}

		int dayNumber = 1;
		// Day 1 goes at index j - 1, overwriting the last blank written above: for Wednesday j is
		// 4, so days fill indices 3 to 32, and for Sunday j is 1, so day 1 sits at index 0.
		for (int i = j - 1; i < days.length; i++) {
			days[i] = "" + (dayNumber);
			dayNumber++;
		}
	}

}
