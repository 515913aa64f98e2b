/*
 * Shows onboarding pages from GuideViewPagerAdapter in a ViewPager, with a circle indicator bound
 * to the pager, and records the index of the selected page.
 */
package com.talnerex.licaifan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.GuideViewPagerAdapter;
import com.talnerex.licaifan.view.ui.CirclePageIndicator;

public class GuideActivity extends Activity{
	private CirclePageIndicator indicator;
	private ViewPager vp;
	private Activity activity;
	private GuideViewPagerAdapter adapter;
	/**
	 * Index of the last page selected, 0 for the first page until the user swipes.
	 */
	private int selectPos = 0;
	ViewPager.OnPageChangeListener onpl = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			selectPos = position;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		activity = this;
		initViews();
	}	
	private void initViews(){
		vp = (ViewPager)findViewById(R.id.first_pager);
		indicator = (CirclePageIndicator)findViewById(R.id.first_indicator);
		adapter = new GuideViewPagerAdapter(this);
		vp.setAdapter(adapter);
		indicator.setViewPager(vp);
		// The page listener is given to the indicator after setViewPager rather than set on the
		// pager directly.
		indicator.setOnPageChangeListener(onpl);
	}
	
}
