package com.talnerex.licaifan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talnerex.licaifan.adapter.v2.CommonFragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of tab fragments, in list order.
 */
public class LCFFragmentPagerAdapter extends CommonFragmentPagerAdapter {

	public LCFFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		appendList(fragments);
	}
}
