/*
 * Implements the 项目 tab. initView wires pull-to-refresh and load-more on the list, shows the
 * project page, and loads the first page. loadData checks the network, then loadProjectList calls
 * DataEngine; a non-empty reply goes to getResult, which appends rows and moves last_id to the
 * last project. An empty reply or a failure resets the spinner, the refresh indicator and the
 * footer. isRefresh and last_id are the only state shared across these calls.
 */
package com.talnerex.licaifan.fragment.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.adapter.v2.ProjectAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * The 项目 tab: two pages under the title, the project list (sectioned by status, pull-to-refresh,
 * load-more by the last project id) and the transfer list (ProjectTransferFragment, added the
 * first time its page is chosen).
 */
@EFragment(R.layout.v2_fragment_project)
public class ProjectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Sent as a string because getProjectList takes string parameters.
	 */
	private static final String PAGE_SIZE = "10";

	@ViewById(R.id.title_recent)
	protected TextView title_recent;
	@ViewById(R.id.tab_project)
	protected TextView tab_project;
	@ViewById(R.id.tab_transfer)
	protected TextView tab_transfer;
	@ViewById(R.id.project_page)
	protected View project_page;
	@ViewById(R.id.transfer_container)
	protected View transfer_container;
	@ViewById(R.id.swipe_container)
	protected SwipeRefreshLayout swipeLayout;
	@ViewById(R.id.listview)
	protected SwipeListView mListView;
	@ViewById(R.id.progressBar)
	protected ProgressBar mProgressBar;
	@Bean
	protected ProjectAdapter projectAdapter;

	/**
	 * Set only by onRefresh, so getResult knows to clear the old rows before adding the fresh
	 * first page. Every failure path clears it, so a later load-more does not wipe the list.
	 */
	private boolean isRefresh = false;
	/** Paging cursor sent as min_id; empty asks for the first page. */
	private String last_id = "";

	@AfterViews
	protected void initView() {
		title_recent.setText("项目");
		swipeLayout.setOnRefreshListener(this);
		InitView.instance().initSwipeRefreshLayout(swipeLayout);
		InitView.instance().initListView(mListView, getActivity());
		mListView.setAdapter(projectAdapter);
		projectAdapter.clear();
		// Reaching the bottom asks for the page after last_id.
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(last_id);
			}
		});
		onProjectTab();
		// An empty min_id requests the first page.
		loadData("");
	}

	@Click(R.id.tab_project)
	void onProjectTab() {
		tab_project.setSelected(true);
		tab_transfer.setSelected(false);
		project_page.setVisibility(View.VISIBLE);
		transfer_container.setVisibility(View.GONE);
	}

	@Click(R.id.tab_transfer)
	void onTransferTab() {
		tab_project.setSelected(false);
		tab_transfer.setSelected(true);
		project_page.setVisibility(View.GONE);
		transfer_container.setVisibility(View.VISIBLE);
		// Checking for an existing child first means repeated taps never add a second
		// ProjectTransferFragment; the one already added survives later switches between tabs.
		if (getChildFragmentManager().findFragmentById(R.id.transfer_container) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.transfer_container, new ProjectTransferFragment_()).commit();
		}
	}

	private void loadData(String min_id) {
		// Without a network, every loading indicator is reset as a failed request would do, so
		// none stays spinning.
		if (getMyActivity().hasNetWork()) {
			loadProjectList(min_id);
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			isRefresh = false;
			swipeLayout.setRefreshing(false);
			getMyActivity().showShortToast(getString(R.string.not_network));
		}
	}

	@Override
	public void onRefresh() {
		// The 500 ms delay runs after the gesture. By then the fragment may be detached, which is
		// why getMyActivity is checked for null.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getMyActivity() == null) {
					return;
				}
				isRefresh = true;
				// Re-enables load-more in case an earlier empty page switched it off.
				mListView.setHasMore(true);
				loadData("");
			}
		}, 500);
	}

	void loadProjectList(String min_id) {
		new DataEngine().getProjectList(getActivity(), PAGE_SIZE, "0", min_id,
				new SimpleCallbackAdapter<ListBean<ProjectDetail>>() {
			@Override
			public void onSuccess(ListBean<ProjectDetail> t) {
				super.onSuccess(t);
				List<ProjectDetail> list = t.getData();
				// An empty or null page marks the end of the list: the footer text is set and
				// load-more is turned off.
				if (list != null && list.size() > 0) {
					getResult(list);
				} else {
					mListView.setFooterNoMoreText("没有更多的项目啦~");
					mListView.setHasMore(false);
					swipeLayout.setRefreshing(false);
					mProgressBar.setVisibility(View.GONE);
					mListView.onBottomComplete();
				}
			}

			@Override
			public void onError(Context ctx, ErrorBean errorBean) {
				super.onError(ctx, errorBean);
				mListView.onBottomComplete();
				mProgressBar.setVisibility(View.GONE);
				isRefresh = false;
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Context ctx, Throwable t, int code, String error) {
				super.onFailure(ctx, t, code, error);
				mListView.onBottomComplete();
				mProgressBar.setVisibility(View.GONE);
				isRefresh = false;
				swipeLayout.setRefreshing(false);
			}
		});
	}

	public void getResult(List<ProjectDetail> list) {
		// A refresh clears the adapter only when its first page arrives, so old rows stay visible
		// until new ones can replace them.
		if (isRefresh) {
			isRefresh = false;
			projectAdapter.clear();
		}
		// Example: if a page ends with project_id "57", the next load-more sends min_id "57".
		last_id = list.get(list.size() - 1).getProject_id();
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		projectAdapter.appendList(list, true);
		mListView.onBottomComplete();
	}

	/** Section rows (no project id) open nothing; a project opens its detail screen. */
	@ItemClick(R.id.listview)
	protected void onItemClick(ProjectDetail info) {
		// The extras go into a nested Bundle under the key "bundle", so ProjectDetailActivity must
		// read them from there rather than from the intent directly.
		if (info != null && !TextUtils.isEmpty(info.getProject_id())) {
			Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("project_id", info.getProject_id());
			bundle.putDouble("base_amount", info.getBase_amount());
			bundle.putInt("from", 0);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause for MobclickAgent page timing.
		MobclickAgent.onPageStart("ProjectFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectFragment");
	}
}
