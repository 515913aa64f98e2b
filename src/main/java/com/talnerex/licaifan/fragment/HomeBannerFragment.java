/*
 * Declares a ViewPager field and a CarouselListEvent handler, but every lifecycle hook, the click
 * handler and the event handler have empty bodies.
 */
package com.talnerex.licaifan.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnerex.licaifan.event.CarouselListEvent;

public class HomeBannerFragment extends BaseFragment{
	
	private ViewPager viewpager;

	@Override
	protected void initConfig() {
		
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void processLogic() {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	public void onEventMainThread(CarouselListEvent e) {
		
	}

}
