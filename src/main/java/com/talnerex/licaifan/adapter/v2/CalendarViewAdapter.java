/*
 * Keeps the base calendar adapter's logic and replaces only how a cell is drawn. Each cell becomes
 * a CalendarItemView that is given the cell's text from the base adapter's getItem, the item list
 * and the calendar, both of which are also held here for that call.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnerex.licaifan.view.ui.v2.CalendarItemView;
import com.talnerex.licaifan.view.ui.v2.CalendarItemView_;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The month grid of adapter.CalendarViewAdapter, drawn with the v2 CalendarItemView.
 */
public class CalendarViewAdapter extends com.talnerex.licaifan.adapter.CalendarViewAdapter {

	private Context context;
	private Calendar calendar;
	/**
	 * Kept in step with the base class through setItems, so getView can pass it to each cell. It
	 * stays an empty list until setItems is called.
	 */
	private ArrayList<String> items = new ArrayList<String>();

	public CalendarViewAdapter(Context context, Calendar calendar) {
		super(context, calendar);
		this.context = context;
		this.calendar = calendar;
	}

	@Override
	public void setItems(ArrayList<String> items) {
		// super runs first so the base adapter takes the list too. The field then refers to the
		// same list object.
		super.setItems(items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarItemView itemView;
		if (convertView instanceof CalendarItemView) {
			itemView = (CalendarItemView) convertView;
		} else {
			itemView = CalendarItemView_.build(context);
		}
		itemView.setCalendarItemView((String) getItem(position), items, calendar);
		return itemView;
	}
}
