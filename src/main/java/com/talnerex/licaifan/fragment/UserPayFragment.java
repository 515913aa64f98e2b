/*
 * Screen for interest and principal repayment records. It only sets up a title bar with a back
 * button, and processLogic places a new UserGainRecordFragment into the userpay_fragment
 * container.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;

public class UserPayFragment extends BaseFragment {
	
	private TitleView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_userpay);
	}

	@Override
	protected void initConfig() {
	}

	@Override
	protected void findViewById() {
		title = (TitleView)parentView.findViewById(R.id.titleview);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initView() {
		TitleManager.getInstance().setTitleView(title)
		.configLLM(R.drawable.lcf_icon_backicon, "返回", "付息还本记录")
		.pressLeftBack(getActivity());
	}

	@Override
	protected void processLogic() {
		UserGainRecordFragment frg = new UserGainRecordFragment();
		// replace removes any fragment already in the container. commitAllowingStateLoss lets the
		// commit go through even after state has been saved, at the cost of that change not being
		// restored.
		getFragmentManager().beginTransaction().replace(R.id.userpay_fragment, frg).commitAllowingStateLoss();
	}
}
