/*
 * Builds the home screen as one pull-to-refresh list whose headers are a looping image carousel
 * with dot indicators and an HLF item view, followed by the project rows. Each refresh sends three
 * independent requests (projects, carousel, HLF info), and their results arrive in three
 * onEventMainThread overloads that update the lists and adapters in place. The carousel list and
 * the FinalBitmap loader are static so the static MyFragment pages can read them when they draw an
 * image. When the HLF item's timer ends, a background thread waits one to five seconds, then posts
 * to the handler, which starts another refresh.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.adapter.ProjectDetailAdapter2;
import com.talnerex.licaifan.bean.vo.CarouselInfo;
import com.talnerex.licaifan.bean.vo.HLF2Info;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.engine.CommonInfoEngine;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.event.CarouselListEvent;
import com.talnerex.licaifan.event.HLF2InfoEvent;
import com.talnerex.licaifan.event.HomeRecommendProjectListEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.ChildViewPager;
import com.talnerex.licaifan.view.ui.CustomPullToRefreshListView;
import com.talnerex.licaifan.view.ui.HomeHLFItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页推荐项目列表
 */
public class HomeRecProLstFragmentBak2 extends BaseFragment implements ViewPager.OnPageChangeListener, ChildViewPager.OnSingleTouchListener, HomeHLFItemView.OnTimeEndListener {

	private CustomPullToRefreshListView mPullRefreshListView;
	private TextView empty;
	private ListView actualListView;
	private CommonInfoEngine engine;								//引擎服务类
	private ChildViewPager mPager;									//viewpager轮播控件
	/**
	 * One dot per carousel image, rebuilt by setTipsImage each time carousel data arrives.
	 */
	private ImageView[] tips;										// 存放圆点
	private ViewGroup group;
	/**
	 * Static so the static MyFragment can load images with it; it is replaced each time initConfig
	 * runs.
	 */
	private static FinalBitmap fb;
	private static int imageCount = 0;								// 存放轮播数据个数
	private MyFragmentPagerAdapter1 vAdapter;
	/**
	 * Shared by this fragment and every MyFragment page; recreated in initView and refilled in
	 * place by the carousel event.
	 */
	private static List<CarouselInfo> caros;						// 存放轮播数据列表
	/**
	 * Index of the image under the current page, set by onPageSelected and read by onSingleTouch
	 * to choose the link.
	 */
	private int clickImage;
	private View mHeader;											// ListView的头部
	
	private List<ProjectDetail> pList;								// 存放项目列表数据
	private ProjectDetailAdapter2 pAdater;							// 项目列表adapter
	
	private HomeHLFItemView hlfItemView;							// 活利粉项目入口
	private HuolifanEngineV2 hlf2Engine;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (parentView == null) {
			parentView = createView(inflater, container, savedInstanceState, R.layout.fragment_home_rec_pro_lst);
		}
		
		//缓存的view先从旧的父布局中移除
		ViewGroup parent = (ViewGroup) parentView.getParent();
		if (parent != null) {
			parent.removeView(parentView);
		}
		
		return parentView;
	}

	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(CommonInfoEngine.class);
		hlf2Engine = BeanFactory.getImpl(HuolifanEngineV2.class);
		fb = FinalBitmap.create(getActivity());
	}

	@Override
	protected void findViewById() {
		//ListView
		mPullRefreshListView = (CustomPullToRefreshListView) parentView
				.findViewById(R.id.pull_refresh_list);
		//emppty
		empty = (TextView) parentView.findViewById(R.id.empty);
		//ViewPager
		mHeader = getActivity().getLayoutInflater().inflate(R.layout.viewpager, null);
		group = (ViewGroup) mHeader.findViewById(R.id.viewGroup);
		mPager = (ChildViewPager) mHeader.findViewById(R.id.pager);
		
	}

	@Override
	protected void setListener() {
		// actualListView comes from initView, so initView has to run before setListener.
		mPager.setOnPageChangeListener(this);
		mPager.setOnSingleTouchListener(this);//单击监听
		//列表项单击监听
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (pList != null && pList.size() != 0) {
					
					//头部为3
					if (position -3 < 0 || position -3 >= pList.size()) {
						
						//超出边界直接返回了
						return;
					}
					
					Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("project_id", pList.get(position -3).getProject_id());
					bundle.putDouble("base_amount", pList.get(position - 3).getBase_amount());
					bundle.putInt("from", 0);
					// The detail screen gets the values wrapped in a Bundle under the "bundle"
					// key, unlike a flat putExtra.
					intent.putExtra("bundle", bundle);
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
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Only the project event calls onRefreshComplete, so the spinner waits for
						// that response alone; the carousel and HLF requests finish on their own.
						engine.getHomeRecommendProject(getActivity());
						
						engine.getCarouselInfo(getActivity());
						
						hlf2Engine.getHuolifanInfo(getActivity());
					}


				});
		
		actualListView = mPullRefreshListView.getRefreshableView();
		
		//初始化轮播数据
		caros = new ArrayList<CarouselInfo>();
		
		//ViewPager
		vAdapter = new MyFragmentPagerAdapter1(getActivity().getSupportFragmentManager());
		// The pager shows one page until carousel data arrives, because getCount returns 1 for an
		// empty list.
		mPager.setAdapter(vAdapter);
		actualListView.addHeaderView(mHeader);
		
		//活利粉项目入口
		hlfItemView = new HomeHLFItemView(getActivity());
		hlfItemView.setOnTimeEndListener(this);
		// Adding this view as a second header makes the project rows start at position 3 in the
		// click handler.
		actualListView.addHeaderView(hlfItemView);
		
		//解决footiew无法铺满底部剩余空间的问题
		TextView tv = new TextView(getActivity());
		tv.setBackgroundResource(R.color.lcf_backgray);
		tv.setText("  ");
		actualListView.addFooterView(tv);
		
		//项目信息数据初始化
		pList = new ArrayList<ProjectDetail>();
		// The adapter keeps this list object, so later updates must clear and refill pList rather
		// than assign a new list.
		pAdater = new ProjectDetailAdapter2(getActivity(), pList);
		actualListView.setAdapter(pAdater);
	}

	@Override
	protected void processLogic() {
		//第一次默认拉去数据
		mPullRefreshListView.setRefreshing(true);
	}

	//设置点点
	private void setTipsImage(int count) {
		// 清空轮播图片点点
		group.removeAllViews();
		//实例化点点组件
		imageCount = count;
		// Reset to 0 to match the first dot, which the loop below marks focused.
		clickImage = 0;
		tips = new ImageView[imageCount];
		for (int i = 0; i < tips.length; i++) {
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each dot after the layout's left edge is spaced 10 pixels from the previous one.
			margin.setMargins(10, 0, 0, 0);
			
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView, margin);
		}
	}
	
	
	public void onEventMainThread(HomeRecommendProjectListEvent event) {
		
		mPullRefreshListView.onRefreshComplete();
		
		// The empty view is attached only after the first project response, so it does not show
		// during the initial load.
		mPullRefreshListView.setEmptyView(empty);

		if (event.getMsg().isSuccess()) {
			
			List<ProjectDetail> list = event.getPros();
			// Contents are swapped in place to keep the adapter bound to pList; on failure the old
			// rows stay.
			pList.clear();
			pList.addAll(list);
			pAdater.notifyDataSetChanged();
		}
	}
	
	//处理首页轮播
	public void onEventMainThread(CarouselListEvent event) {
		
		if (event.getMsg().isSuccess()) {
			
			L.i("test", "success:");
			
			//获取活动图片列表数据
			caros.clear();
			// Refilling the static list makes the new images visible to pages created afterwards.
			caros.addAll(event.getCaros());
			
			//设置轮播点点
			setTipsImage(caros.size());
			
			//通知轮播控件数据更新
			vAdapter.notifyDataSetChanged();
				
		}else {
			
			L.i("test", "error:");
		}
	}
	
	/**
	 * 活利粉项目入口
	 * @param event
	 */
	public void onEventMainThread(HLF2InfoEvent event) {
		
		if (event.getMsg().isSuccess()) {
			
			HLF2Info info = event.getRsp();
			
			if (hlfItemView != null) {
				
				// The item view receives the server time together with the info; its timer ending
				// later calls onTimeEnd.
				hlfItemView.setViews(info, event.getMsg().getServTime());
			}
			
		}else {
			
			L.i("test", "error:");
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
		// Pages repeat over the images: with 3 images, page 7 lights dot 1. setTipsImage sets
		// imageCount from the carousel size; with no images the index stays 0.
		clickImage = imageCount == 0 ? 0 : arg0 % imageCount;
		
		// tips is first built by the carousel event, and each page change then highlights one dot
		// and clears the rest.
		for (int i = 0; i < tips.length; i++) {
			if (i == clickImage) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * 点击广告栏操作
	 */
	@Override
	public void onSingleTouch() {
		
		if (caros != null && caros.size() > 0) {
			 // An image whose URL is "#" has no link, so tapping it does nothing.
			 if (!"#".equals(caros.get(clickImage).getUrl())) {
				//跳转URL活动界面
				Bundle bundle = new Bundle();
				bundle.putInt("protocol_type", 5);
				bundle.putString("url", caros.get(clickImage).getUrl());
				bundle.putString("titleString", caros.get(clickImage).getTitle());
				SharedFragmentActivity.startFragmentActivity(getActivity(), LCFWebPageFragment.class, bundle);
			}
		}
		
	}
	
	//自定义Fragment
	public static class MyFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = null;
				try {
					view = inflater.inflate(R.layout.pager_item, container, false);
					ImageView mImageView = (ImageView) view.findViewById(R.id.imageView1);
					// "arg" is the pager position, which can be very large; e.g. position 10 with
					// 4 images shows image 2.
					int resId = getArguments().getInt("arg");
					
					L.i("test", "resID:" + resId + "  caros size:" + caros.size());
					
					// The bundled default banner is shown both while the image loads and if
					// loading fails.
					Bitmap defaultBmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.banner_default);
					
					// With no carousel data the page keeps the layout's own image.
					if (caros != null && caros.size() > 0) {
						fb.display(mImageView, caros.get(resId % caros.size()).getImg(), defaultBmp, defaultBmp);
					}
					
					
				} catch (Exception e) {
					// Any failure is printed, and whatever view was inflated so far is still
					// returned.
					e.printStackTrace();
				}
			return view;
		}
	}
	

	private class MyFragmentPagerAdapter1 extends FragmentStatePagerAdapter {
		public MyFragmentPagerAdapter1(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			L.i("test", "position:" + position);
			Fragment fragment = new MyFragment();
			Bundle args = new Bundle();
			args.putInt("arg", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marking every page as changed makes notifyDataSetChanged destroy and recreate the
			// pages instead of keeping old images.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Zero or one image gives a single page with no looping; two or more give
			// Integer.MAX_VALUE pages, so swiping forward cycles through the images.
			if (caros == null || caros.size() == 0 || caros.size() == 1) {
				return 1;
			}else {
				return Integer.MAX_VALUE;
			}
		}
	}

	//延时触发下拉刷新
	private Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			
			// The only message sent here is 1, from onTimeEnd's thread; handling it on this
			// handler's thread starts the refresh and its three requests.
			if(msg.what == 1) {
				mPullRefreshListView.setRefreshing(true);
			}
		}
	};
	
	@Override
	public void onTimeEnd() {
		
		
		// nextInt(5) gives 0 to 4, so the wait is 1 to 5 seconds; e.g. 2 waits 3000 ms.
		int sleepTime = new Random().nextInt(5);
		
		L.i("test", "sleepTime:" + sleepTime);
		
		new Thread() {
			public void run() {
				// The sleep runs on its own thread so the screen stays responsive, and the handler
				// carries the refresh back to where the list can be touched.
				SystemClock.sleep((sleepTime + 1) * 1000);
				
				handler.sendEmptyMessage(1);
			};
		}.start();
		
	}
}
