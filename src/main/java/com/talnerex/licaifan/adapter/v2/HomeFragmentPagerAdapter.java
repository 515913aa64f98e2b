/*
 * Adds nothing to CommonFragmentPagerAdapter. Its pages come from appendList, which replaces the
 * whole page list.
 */
package com.talnerex.licaifan.adapter.v2;

import android.support.v4.app.FragmentManager;

/**
 * The main screen's tab pages.
 */
public class HomeFragmentPagerAdapter extends CommonFragmentPagerAdapter {

	public HomeFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
