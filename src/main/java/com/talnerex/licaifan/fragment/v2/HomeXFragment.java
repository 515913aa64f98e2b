/*
 * Builds the home screen: a list whose three header views (an image carousel, a card filled from
 * HLF2Info and a new-hand card) sit above recommended projects held by ProjectAdapter. After
 * injection, init creates the collections and configures the shared ImageLoader. After views are
 * bound, initView adds the headers and the adapter, then calls loadData. loadData issues four
 * independent DataEngine requests, and each callback fills only its own part of the screen. A
 * swipe refresh reruns loadData after half a second with isRefresh set, so getResult replaces the
 * old projects instead of appending to them.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.adapter.v2.ProjectAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.CarouselInfo;
import com.talnerex.licaifan.bean.vo.HLF2Info;
import com.talnerex.licaifan.bean.vo.NewHandInfo;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.view.ui.v2.HomeHuolifanCardView;
import com.talnerex.licaifan.view.ui.v2.HomeHuolifanCardView_;
import com.talnerex.licaifan.view.ui.v2.NewHandCardView;
import com.talnerex.licaifan.view.ui.v2.NewHandCardView_;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import com.talnerex.licaifan.network.Api;

/**
 * HomeFragment
 */
@EFragment(R.layout.v2_fragment_home)
public class HomeXFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Its spinner is turned off by getResult, by the project-list error and failure callbacks, and
	 * when there is no network.
	 */
	@ViewById(R.id.swipe_container)
	protected SwipeRefreshLayout swipeLayout;
	@ViewById(R.id.listview)
	protected SwipeListView mListView;
	/**
	 * Injected before init runs; holds the recommended projects shown below the three headers.
	 */
	@Bean
	protected ProjectAdapter projectAdapter;

	@ViewById(R.id.top_right_text)
	protected TextView top_right_text;
	/**
	 * Built in initView and added to the list as GONE; each successful loadHLFInfo hands it fresh
	 * data, and onDestroy calls its stopTask.
	 */
	private HomeHuolifanCardView hlfView;
	/**
	 * Removed from the list when the server returns no new-hand data; nothing here adds it back.
	 */
	private NewHandCardView nhCardView;

	private ConvenientBanner convenientBanner;//顶部广告栏控件
	/**
	 * Set by initBannerView; a banner click looks up the entry at the tapped page position, so it
	 * must stay in the same order as networkImages.
	 */
	private List<CarouselInfo> carouselist;//顶部广告栏控件 --- 资源
	/**
	 * One image URL per carousel entry, in list order; onResume and onPause start or stop
	 * auto-turning only when it is non-empty.
	 */
	private List<String> networkImages = new ArrayList<>();// 广告图片地址
	private HLF2Info huolifanInfo;
	private NewHandInfo newHandInfo;

	private int index = 0;
	/**
	 * Set by onRefresh and reset by getResult, so only the first project result after a refresh
	 * clears the old items.
	 */
	private boolean isRefresh = false;
	protected HashMap<String, String> url_maps;
	protected HashMap<String, CarouselInfo> carouseHashMap;
	/**
	 * Mirrors the adapter's projects: getResult appends to both and clears both after a refresh.
	 */
	protected List<ProjectDetail> listsModles;
	@ViewById(R.id.progressBar)
	protected ProgressBar mProgressBar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Runs after injection and before views exist, so the ImageLoader is configured before any
	 * banner page calls displayImage.
	 */
	@AfterInject
	protected void init() {
		listsModles = new ArrayList<>();
		url_maps = new HashMap<>();
		carouseHashMap = new HashMap<>();
		initImageLoader();
	}

	/**
	 * All three headers are added before setAdapter, which older ListView versions require.
	 * loadData then runs once for the first screen.
	 */
	@AfterViews
	protected void initView() {
		initTitleBar();
		swipeLayout.setOnRefreshListener(this);
		InitView.instance().initSwipeRefreshLayout(swipeLayout);
		InitView.instance().initListView(mListView, getActivity());
		// Inflated without a parent; only the banner is looked up from this header.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.v2_head_item_x, null);
		convenientBanner =  (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
		mListView.addHeaderView(headerView);
		hlfView = HomeHuolifanCardView_.build(getMyActivity());
		hlfView.setVisibility(View.GONE);
		mListView.addHeaderView(hlfView);
		nhCardView = NewHandCardView_.build(getMyActivity());
		nhCardView.setVisibility(View.GONE);
		mListView.addHeaderView(nhCardView);
		mListView.setAdapter(projectAdapter);
		mListView.setOnBottomStyle(false);

		// Starts the list empty before the first load appends to it.
		projectAdapter.clear();

		loadData(index);
	}

	private void initTitleBar(){
		top_right_text.setVisibility(View.VISIBLE);
		top_right_text.setText("关于我们");
	}

	/**
	 * The four requests run at the same time and may finish in any order. Without a network, the
	 * footer, progress bar and spinner are all cleared so the screen does not stay in a loading
	 * state.
	 */
	private void loadData(int record) {
		if (getMyActivity().hasNetWork()) {
			loadCarouseList();
			loadProjectList(record);
			loadHLFInfo();
			loadNHInfo();
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			swipeLayout.setRefreshing(false);
			getMyActivity().showShortToast("网络不可用");
		}
	}

	@Override
	public void onRefresh() {
		//使用handler处理延迟任务
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The fragment may have been detached during the 500 ms delay, so the reload is
				// dropped in that case.
				if (getMyActivity() == null) {
					return;
				}
				currentPagte = 1;
				// Must be set before loadData so that getResult clears the previous projects when
				// the new ones arrive.
				isRefresh = true;
				loadData(0);
				url_maps.clear();
			}
		}, 500);
	}

	@ItemClick(R.id.listview)
	protected void onItemClick(ProjectDetail info) {
		if (info != null) {
			enterProjectDetailActivity(info);
		}

	}

	/***
	 * 跳到产品详情页面
	 */
	public void enterProjectDetailActivity(ProjectDetail projectDetail) {
		if (!TextUtils.isEmpty(projectDetail.getProject_id())) {
			Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("project_id",projectDetail.getProject_id());
			bundle.putDouble("base_amount",projectDetail.getBase_amount());
			bundle.putInt("from", 0);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	void loadProjectList(int record){
		// On error or failure, the footer, progress bar and spinner are cleared just as getResult
		// clears them on success.
		new DataEngine().getHomeRecommendProject(getMyActivity(), new SimpleCallbackAdapter<ListBean<ProjectDetail>>() {
			@Override
			public void onSuccess(ListBean<ProjectDetail> t) {
				super.onSuccess(t);
				List<ProjectDetail> list = t.getData();
				// An empty list reaches getResult too, which clears the refresh spinner and, after a
				// refresh, the old projects.
				if (list != null) {
					getResult(list);
				}
			}

			@Override
			public void onError(Context ctx, ErrorBean errorBean) {
				super.onError(ctx, errorBean);
				showTestLog("onError:" + errorBean.getMsg());
				mListView.onBottomComplete();
				mProgressBar.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Context ctx, Throwable t, int code, String error) {
				super.onFailure(ctx, t, code, error);
				showTestLog("onFailure:" + error);
				mListView.onBottomComplete();
				mProgressBar.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
			}
		});
	}
	
	//顶部广告栏加载
	void loadCarouseList(){
		// On success the entries go to initBannerView. Errors hide the progress bar and show a
		// toast with the message but leave the refresh spinner to the project-list callbacks.
		new DataEngine().getCarouselInfo(getMyActivity(), new SimpleCallbackAdapter<ListBean<CarouselInfo>>() {
			@Override
			public void onSuccess(ListBean<CarouselInfo> t) {
				super.onSuccess(t);
				List<CarouselInfo> list = t.getData();
				L.i("test","list size:" + list.size());
				initBannerView(list);
			}
			@Override
			public void log(String log) {
				showTestLog(log);

			}
			@Override
			public void onError(Context ctx, ErrorBean errorBean) {
				super.onError(ctx, errorBean);
				showTestLog("onError:" + errorBean.getMsg());
				mProgressBar.setVisibility(View.GONE);
				getMyActivity().showShortToast("Error:" + errorBean.getMsg());
			}

			@Override
			public void onFailure(Context ctx, Throwable t, int code, String error) {
				super.onFailure(ctx, t, code, error);
				showTestLog("onFailure:" + error);
				mProgressBar.setVisibility(View.GONE);
				getMyActivity().showShortToast("Failure:" + error);
			}
		});
	}

	//顶部广告栏 初始化
	private void initBannerView(List<CarouselInfo> list) {
		// networkImages is rebuilt in the same order as the list, so page i maps to
		// carouselist.get(i). With three entries there are three pages, and tapping the second
		// page opens the second entry.
		this.carouselist = list;
		networkImages.clear();
		for(CarouselInfo info : list){
			networkImages.add(info.getImg());
		}
		// Replaces the banner pages, uses the two drawables as the unfocused and focused indicator
		// dots, and sets the default page transition.
		convenientBanner.setPages(
				new CBViewHolderCreator<NetworkImageHolderView>() {
					@Override
					public NetworkImageHolderView createHolder() {
						return new NetworkImageHolderView();
					}
				}, networkImages)
				//设置两个点作为指示器点
				.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
				//设置翻页效果
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
	}
	
	/**
	 * Hands the data and server_time to the card together with a listener. When the card calls
	 * onRefreshHuolifanInfo, the same request is sent again and the card receives new data.
	 */
	void loadHLFInfo(){
		new DataEngine().getHuolifanInfo(getMyActivity(), new SimpleCallbackAdapter<ObjectBean<HLF2Info>>(){
			@Override
			public void onSuccess(ObjectBean<HLF2Info> t) {
				super.onSuccess(t);
				huolifanInfo = t.getData();
				long server_time = t.getServer_time();
				hlfView.initHLFView(huolifanInfo,server_time,new HomeHuolifanCardView.OnHuolifanTimeEndListener() {
					@Override
					public void onRefreshHuolifanInfo() {
						loadHLFInfo();
					}
				});
			}

			@Override
			public void log(String log) {
				super.log(log);
				showTestLog(log);
			}
		});
	}

	/**
	 * A null result, or one whose toString is empty, removes the card header; otherwise the card
	 * is filled with the data and server_time.
	 */
	private void loadNHInfo() {
		new DataEngine().getNewHander(getMyActivity(), new SimpleCallbackAdapter<ObjectBean<NewHandInfo>>() {
			@Override
			public void onSuccess(ObjectBean<NewHandInfo> t) {
				super.onSuccess(t);
				newHandInfo = t.getData();
				long server_time = t.getServer_time();
				if (newHandInfo == null || newHandInfo.toString().length() == 0) {
					mListView.removeHeaderView(nhCardView);
				} else {
					nhCardView.initNewHandView(newHandInfo, server_time);
				}
			}

			@Override
			public void log(String log) {
				super.log(log);
				showTestLog(log);
			}
		});
	}

	/**
	 * After a refresh, clears both the adapter and listsModles before appending. setHasMore(false)
	 * keeps the home list to a single page with no load-more footer.
	 */
	public void getResult(List<ProjectDetail> list) {
		if(isRefresh){
			isRefresh = false;
			projectAdapter.clear();
			listsModles.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		projectAdapter.appendList(list, false);
		listsModles.addAll(list);
		mListView.setHasMore(false);
		mListView.onBottomComplete();
	}

	private void enterCarouseDetailActvity(CarouselInfo carouselInfo){
		// A URL of "#" means the entry has no link. Any other URL opens the web view screen,
		// titled with the entry's title.
		if(!"#".equals(carouselInfo.getUrl())){
			Bundle bundle = new Bundle();
			bundle.putSerializable("web_bundle", new WebBundle(carouselInfo.getTitle(), carouselInfo.getUrl(), "返回", false, 0));
			getMyActivity().openActivity(WebviewBaseActivity_.class, bundle, 0);
		}
	}

	@Click(R.id.top_right_text)
	void onTopRightText(View v){
		Bundle bundle = new Bundle();
		// The about-us page is the API base URL plus a fixed path.
		bundle.putSerializable("web_bundle", new WebBundle("关于我们",
				Api.BASE_URL + "appapi/guide", "返回", false, 0));
		getMyActivity().openActivity(WebviewBaseActivity_.class, bundle, 0);
	}

	//Begin顶部自动播放banner------------------------------------------
	//开始自动翻页
	@Override
	public void onResume() {
		super.onResume();
		//开始自动翻页
		if (networkImages != null && networkImages.size() > 0) {
			// Turns pages every 4000 ms. Images that arrive after this resume do not start turning
			// until the next resume.
			convenientBanner.startTurning(4000);
		}
	}
	//停止自动翻页
	@Override
	public void onPause() {
		super.onPause();
		//停止翻页
		if (networkImages != null && networkImages.size() > 0) {
			// Stops turning only under the same non-empty condition that started it.
			convenientBanner.stopTurning();
		}
	}

	/**
	 * 定义了对 广告图片 调用了 UpdateUI方法，初始化加载了图片controller。
	 */
	class NetworkImageHolderView implements CBPageAdapter.Holder<String> {
		/**
		 * Set in createView; UpdateUI relies on createView having run first for this holder.
		 */
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, final int position, String data) {
			// The placeholder is set before the async load, so a reused page does not briefly show
			// the previous image.
			imageView.setImageResource(R.drawable.defualt_banner_bg);
			ImageLoader.getInstance().displayImage(data, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The final position indexes carouselist, which relies on carouselist matching
					// the page list built in initBannerView.
					CarouselInfo carouselInfo = carouselist.get(position);
					enterCarouseDetailActvity(carouselInfo);
				}
			});
		}
	}
	//EndBanner-----------------------------------------------------


	@Override
	public void onDestroy() {
		super.onDestroy();
		hlfView.stopTask();
	}

	private static final String FILE_NAME = "/lcf_share_bonus.jpg";
	private String testImage;

	/**
	 * Configures the process-wide ImageLoader singleton. Images use memory and disk caching, with
	 * the banner background drawable shown for an empty URI and while loading. Loading runs at
	 * below-normal thread priority, and LIFO order loads the most recently requested image first.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.defualt_banner_bg)
				.showImageOnLoading(R.drawable.defualt_banner_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getMyActivity())
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

	}
}
