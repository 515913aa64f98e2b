package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.view.CalendarItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid for the earnings calendar, weeks starting on Sunday. Cells before the 1st and after
 * the last day are blank (""); the others hold the day of month. The calendar is the one the
 * CalendarView moves between months, so refreshDays rebuilds the cells for its current month.
 */
public class CalendarViewAdapter extends BaseAdapter {

    private Context context;
    private Calendar calendar;
    private List<String> days = new ArrayList<String>();
    /**
     * Two-digit days of this month that have a repayment, e.g. "05".
     */
    private ArrayList<String> items = new ArrayList<String>();

    public CalendarViewAdapter(Context context, Calendar calendar) {
        this.context = context;
        this.calendar = calendar;
        refreshDays();
    }

    /**
     * For March 2016 (the 1st is a Tuesday) this gives 2 blanks, days 1 to 31 and 2 trailing
     * blanks, 35 cells in all.
     */
    public void refreshDays() {
        days.clear();
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int leading = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int maxDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < leading; i++) {
            days.add("");
        }
        for (int day = 1; day <= maxDay; day++) {
            days.add(String.valueOf(day));
        }
        while (days.size() % 7 != 0) {
            days.add("");
        }
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarItemView itemView;
        if (convertView instanceof CalendarItemView) {
            itemView = (CalendarItemView) convertView;
        } else {
            itemView = new CalendarItemView(context);
        }
        itemView.setCalendarItemView(days.get(position), items, calendar);
        return itemView;
    }
}
