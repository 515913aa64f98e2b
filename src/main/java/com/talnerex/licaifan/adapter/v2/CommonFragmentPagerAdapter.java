package com.talnerex.licaifan.adapter.v2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the fragments handed in through appendList, in that order.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public CommonFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void appendList(List<Fragment> list) {
		// Every caller hands in its whole page list, refilled after a clear, so the pages held are
		// that list: a rebuild does not leave the old pages behind the new ones.
		fragments.clear();
		fragments.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
