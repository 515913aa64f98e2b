/*
 * Shows the 我的 tab. After the views are injected, initView builds the two custom views and stacks
 * them in mine_container. Each onResume fetches the user info through DataEngine while
 * GlobalValues.isLogin is set, and hands the result to both views. Page-view tracking for
 * MobclickAgent is started in onResume and ended in onPause.
 */
package com.talnerex.licaifan.fragment.v2;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.view.ui.v2.MineContentView;
import com.talnerex.licaifan.view.ui.v2.MineContentView_;
import com.talnerex.licaifan.view.ui.v2.MineSwitcherView;
import com.talnerex.licaifan.view.ui.v2.MineSwitcherView_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The 我的 tab: the account overview (MineSwitcherView) above the entries (MineContentView),
 * both filled from the user info each time the tab comes back while logged in.
 */
@EFragment(R.layout.v2_fragment_mine)
public class MineFragment extends BaseFragment {

	@ViewById(R.id.title_recent)
	protected TextView title_recent;
	@ViewById(R.id.mine_container)
	protected LinearLayout mine_container;

	private MineSwitcherView switcherView;
	private MineContentView contentView;

	@AfterViews
	protected void initView() {
		title_recent.setText("我的");
		// The underscore classes' build methods create the views; adding switcherView first puts
		// it above contentView.
		switcherView = MineSwitcherView_.build(getMyActivity());
		contentView = MineContentView_.build(getMyActivity());
		mine_container.addView(switcherView);
		mine_container.addView(contentView);
	}

	private void loadData() {
		// A new request is made on each resume; no result is cached between visits.
		new DataEngine().getUserInfo(getMyActivity(), new UserInfoCallbackAdapter() {
			@Override
			public void onSuccess(ObjectBean<UserInfo> bean) {
				super.onSuccess(bean);
				UserInfo info = bean.getData();
				// The reply can arrive after the fragment has been detached. isAdded keeps the
				// views from being touched then, and a null payload leaves them unchanged.
				if (info != null && isAdded()) {
					switcherView.setUpMineSwitcherView(info);
					contentView.setUpMineContentView(info);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visit is timed.
		MobclickAgent.onPageStart("MineFragment");
		// When logged out, nothing is fetched and the views keep whatever they last showed.
		if (GlobalValues.isLogin) {
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineFragment");
	}
}
