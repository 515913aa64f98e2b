/*
 * Shows a pull-to-refresh list of recommended projects with an image carousel header, loading both
 * through CommonInfoEngine and receiving the results in the two onEventMainThread overloads. A
 * pull-down refresh and the first load both go through requestData, and the isDoingRequest flag
 * keeps a second project request from starting while one is pending. setListener uses
 * actualListView, which initView assigns, so initView has to run before setListener. The project
 * list kept from the last successful event is what item clicks index into.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.adapter.HomeBannerAdapter;
import com.talnerex.licaifan.adapter.ProjectDetailAdapter2;
import com.talnerex.licaifan.bean.vo.CarouselInfo;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.CommonInfoEngine;
import com.talnerex.licaifan.event.CarouselListEvent;
import com.talnerex.licaifan.event.HomeRecommendProjectListEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.CustomPullToRefreshListView;

import java.util.List;

/**
 * 首页推荐项目列表
 */
public class HomeRecProLstFragmentBak extends BaseFragment {

	private CustomPullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private CommonInfoEngine engine;
	/**
	 * Set only when a project request is actually sent, and cleared when the project list event
	 * arrives; the offline path in requestData leaves it unchanged.
	 */
	private boolean isDoingRequest;
	/**
	 * Replaced wholesale on each successful, non-empty response; null until then, which the click
	 * handler checks for.
	 */
	private List<ProjectDetail> list;
	private ViewPager viewpager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and reused whenever the fragment's view is recreated.
		if (parentView == null) {
			parentView = createView(inflater, container, savedInstanceState, R.layout.fragment_home_rec_pro_lst);
		}
		
		//缓存的view先从旧的父布局中移除
		ViewGroup parent = (ViewGroup) parentView.getParent();
		// A view can have only one parent, so returning the cached view while it is still attached
		// would make the container fail when it adds it.
		if (parent != null) {
			parent.removeView(parentView);
		}
		
		return parentView;
	}

	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(CommonInfoEngine.class);
	}

	@Override
	protected void findViewById() {
		mPullRefreshListView = (CustomPullToRefreshListView) parentView
				.findViewById(R.id.pull_refresh_list);
	}

	@Override
	protected void setListener() {
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// List positions count the rows above the projects, so position 2 is project
					// 0; e.g. position 5 opens list.get(3), and positions below 2 or past the end
					// do nothing.
					if (list != null && list.size() != 0 && position - 2 >= 0 && position - 2 < list.size()) {
						Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
						intent.putExtra("project_id", list.get(position - 2).getProject_id());
						intent.putExtra("base_amount", list.get(position - 2).getBase_amount());
						getActivity().startActivity(intent);
					}
				}
		});
	}

	@Override
	protected void initView() {
		// 下拉刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A pull during a pending request only updates the label, and that
						// request's event ends the refresh animation.
						if (!isDoingRequest) {
							requestData();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});
		
		// Assigned here, and setListener relies on it.
		actualListView = mPullRefreshListView.getRefreshableView();
		
		//viewpager轮播
		View bannerView = View.inflate(getActivity(), R.layout.fragment_home_banner, null);
		viewpager = (ViewPager) bannerView.findViewById(R.id.pager);
		actualListView.addHeaderView(bannerView);
		// The carousel is requested once, when the view is set up; the result arrives in
		// onEventMainThread(CarouselListEvent).
		CommonInfoEngine engine = BeanFactory.getImpl(CommonInfoEngine.class);
		engine.getCarouselInfo(getActivity());
	}

	@Override
	protected void processLogic() {
		//第一次默认拉去数据
		requestData();
	}
	
	//请求首页推荐项目列表
	private void requestData() {
		
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);
		//无网络情况直接取消请求了
		if (!GlobalValues.isNetAvailable) {
			// Offline, the refresh animation is stopped right away and no request is sent.
			mPullRefreshListView.onRefreshComplete();
		}else {
			isDoingRequest = true;
			engine.getHomeRecommendProject(getActivity());
		}
		
	}
	
	public void onEventMainThread(HomeRecommendProjectListEvent event) {
		// The flag and the animation are reset before the success check, so a failed response also
		// ends the refresh.
		isDoingRequest = false;
		mPullRefreshListView.onRefreshComplete();

		if (event.getMsg().isSuccess()) {
			list = event.getPros();
			// A null or empty list leaves the previous adapter in place, but list itself is still
			// overwritten.
			if (list != null && list.size() > 0) {
				actualListView.setAdapter(new ProjectDetailAdapter2(getActivity(), list));
			}
		}
	}
	
	//处理首页轮播
	public void onEventMainThread(CarouselListEvent event) {
		
		if (event.getMsg().isSuccess()) {
			
			L.i("test", "success:");
			
			//获取活动图片列表数据
			List<CarouselInfo> caros = event.getCaros();
			// A new adapter is set on each successful carousel event; on failure the pager keeps
			// what it had.
			viewpager.setAdapter(new HomeBannerAdapter(getActivity(), caros));
			
		}else {
			
			L.i("test", "error:");
		}
	}

}
