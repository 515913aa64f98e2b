/*
 * Shows a list of branch-name strings in a spinner and also provides textRow, which the area and
 * bank spinners use for their rows. Each row is one framework text view that is either recycled or
 * inflated, and then given its text.
 */
package com.talnerex.licaifan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner of bank branch names. Also holds the one-line text row the Single* spinners share.
 */
public class SingleBranchAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> list;

	public SingleBranchAdapter(Activity activity, List<String> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the spinner shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return textRow(activity, convertView, parent, android.R.layout.simple_spinner_item, list.get(position));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return textRow(activity, convertView, parent, android.R.layout.simple_spinner_dropdown_item,
				list.get(position));
	}

	/** A framework one-line row (its view is the TextView) showing text. */
	static View textRow(Activity activity, View convertView, ViewGroup parent, int layout, CharSequence text) {
		// A recycled view is reused only when it is a TextView. Anything else, null included,
		// leads to a fresh inflate of the given layout, whose root must be a TextView or the cast
		// fails.
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: (TextView) LayoutInflater.from(activity).inflate(layout, parent, false);
		tv.setText(text);
		return tv;
	}
}
