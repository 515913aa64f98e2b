/*
 * Hosts the transfer screen as two child fragments: the layout has two containers, and
 * processLogic fills them with a project-info fragment and a set-amount-and-submit fragment. The
 * children exchange data over EventBus rather than through this parent. This class itself only
 * sets the title bar and places the children.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;

public class TransferDoTransferFragment extends BaseFragment {

	private TransferProjectInfoFragment proInfoFrg;
	private TransferSetAndSubmitFragment setAndSubmitFrg;
	private TitleView title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_do_transfer);
	}

	@Override
	protected void initConfig() {

	}

	@Override
	protected void findViewById() {
		title = (TitleView) parentView.findViewById(R.id.titleview);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initView() {
		TitleManager.getInstance().setTitleView(title)
		.configLLM(R.drawable.lcf_icon_backicon, "返回", "设置转让金额")
		.pressLeftBack(getActivity());
	}

	@Override
	protected void processLogic() {
		proInfoFrg = new TransferProjectInfoFragment();
		// commitAllowingStateLoss lets each transaction run even after the activity state has been
		// saved, at the cost of the change not being restored. Each replace removes whatever child
		// already occupies that container, so running this again does not stack duplicates.
		getFragmentManager().beginTransaction().replace(R.id.transfer_project_info_fragment, proInfoFrg).commitAllowingStateLoss();
		setAndSubmitFrg = new TransferSetAndSubmitFragment();
		getFragmentManager().beginTransaction().replace(R.id.transfer_set_and_submit_fragment, setAndSubmitFrg).commitAllowingStateLoss();
	}

}
