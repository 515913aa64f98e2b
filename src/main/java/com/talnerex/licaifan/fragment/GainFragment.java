/*
 * Hosts the earnings page and places a per-day list fragment in it. onCreateView builds the view
 * once and reuses it on later calls, detaching it from any earlier parent. Of the setup hooks,
 * only initView does work: it places a GainPerDayListFragment into the gain_per_day_fragment
 * container. The page is also reported to the analytics SDK while it is visible.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;

/**
 * 收益fragment
 */

public class GainFragment extends BaseFragment{


	private GainCalendarFragment gainCalendarFrg;
	private GainPerDayListFragment gainPerFrg;

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported in onResume and onPause under the same name so the
		// analytics SDK can pair them.
		MobclickAgent.onPageStart("GainFragmentScreen");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GainFragmentScreen");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built only on the first call; later calls return the same view, keeping its
		// state.
		if(parentView == null){
			parentView = createView(inflater, container, savedInstanceState,R.layout.gain_fragment);
		}
		ViewGroup parent = (ViewGroup)parentView.getParent();
		// A view can have only one parent, so the reused view is removed from its old container
		// before being returned again.
		if(parent != null){
			parent.removeView(parentView);
		}

		return parentView;
	}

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
	protected void processLogic() {
	
	}

	@Override
	protected void initView() {
		gainPerFrg = new GainPerDayListFragment();
		// commitAllowingStateLoss lets the replace go ahead even after the host's state has been
		// saved, at the cost of the change not being kept in that saved state.
		getFragmentManager().beginTransaction().replace(R.id.gain_per_day_fragment, gainPerFrg).commitAllowingStateLoss();
	}

}
