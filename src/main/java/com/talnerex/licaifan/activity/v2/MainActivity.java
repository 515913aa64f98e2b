/*
 * Main screen with five tabs: a row of icon TextViews above a ViewPager of fragments. On inject it
 * works out the tab width, opens the gesture screen if already logged in, checks for updates,
 * copies the area database asset on a background thread and fetches the splash image. After views,
 * it installs a custom pager scroller, then builds the tab row and the fragment list. Tabs and
 * pages 2–4 need GlobalValues.isLogin; without it they open LoginActivity_. Setting the static
 * isChange flag makes the next activity result rebuild tabs and fragments.
 */
package com.talnerex.licaifan.activity.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.HomeFragmentPagerAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.fragment.v2.BaoxFragment_;
import com.talnerex.licaifan.fragment.v2.GainFragment_;
import com.talnerex.licaifan.fragment.v2.HomeXFragment_;
import com.talnerex.licaifan.fragment.v2.MineFragment_;
import com.talnerex.licaifan.fragment.v2.ProjectFragment_;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.util.v2.BaseTools;
import com.talnerex.licaifan.utils.FileUtils;
import com.talnerex.licaifan.wedget.ColumnHorizontalScrollView;
import com.talnerex.licaifan.wedget.viewpager.scroller.ViewPagerScroller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 主界面
 */
@EActivity(R.layout.v2_main)
public class MainActivity extends BaseActivity {
	/**
	 * Read in onActivityResult: while true, the tab row and fragments are rebuilt once and the
	 * flag is cleared.
	 */
	public static boolean isChange = false;
	/**
	 * Both loops index nav_text_array and nav_logo_array up to this count, so the arrays need at
	 * least this many entries.
	 */
	private static final int TABLE_COUNT = 5;
	@ViewById(R.id.mColumnHorizontalScrollView)
	protected ColumnHorizontalScrollView mColumnHorizontalScrollView;
	@ViewById(R.id.mRadioGroup_content)
	protected LinearLayout mRadioGroup_content;
	@ViewById(R.id.rl_column)
	protected RelativeLayout rl_column;
	@ViewById(R.id.mViewPager)
	protected ViewPager mViewPager;

	private HomeFragmentPagerAdapter mAdapetr;
	// 屏幕宽度
	private int mScreenWidth = 0;
	/**
	 * Integer division by TABLE_COUNT: a 1080 px screen gives 216 px per tab, and 1082 px also
	 * gives 216, leaving 2 px unused.
	 */
	private int mItemWidth = 0;
	private ArrayList<Fragment> fragments;
	// 当前选中的栏目
	private int columnSelectIndex = 0;

	private String[] nav_text_array = { "首页", "项目", "收益", "宝箱", "我的" };
	private int[] nav_logo_array = { R.drawable.v2_table_selected_home,
			R.drawable.v2_table_selected_project,
			R.drawable.v2_table_selected_gain,
			R.drawable.v2_table_selected_baox,
			R.drawable.v2_table_selected_mine };
	/**
	 * Holds the fragment most recently created by initFragment(String); an unknown label returns
	 * this previous value, or null on the first call.
	 */
	private Fragment newfragment;

	@SuppressLint("InlinedApi")
	@AfterInject
	void init() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); // 硬件加速
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = mScreenWidth / TABLE_COUNT;
		fragments = new ArrayList<Fragment>();
		// When already logged in at startup, the gesture screen is started on top with
		// gesture_type 2.
		if (GlobalValues.isLogin) {
			Intent intent= new Intent(this, GestureActivity_.class);
			intent.putExtra("gesture_type", 2);
			startActivity(intent);
		}
		// 禁用增量更新
		UmengUpdateAgent.setDeltaUpdate(false);
		// Update check with delta updates turned off just above, so full packages are used.
		UmengUpdateAgent.update(this);
		initData();
		downloadSplashImage();
	}

	@AfterViews
	void initView() {
		// Any exception is printed and swallowed, which can leave the pager or tab row only partly
		// set up.
		try {
			setSlideable(false);
			initViewPager();
			setChangelView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViewPager() {
		mAdapetr = new HomeFragmentPagerAdapter(getSupportFragmentManager());
		initViewPagerScroll();
		// A limit of 4 with five pages keeps every fragment alive while switching.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	public void setChangelView() {
		initColumnData();
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initColumnData() {
		initTabColumn();
		initFragment();
	}

	/**
	 * 初始化Tab
	 */
	private void initTabColumn() {
		// Clearing first keeps a rebuild from setChangelView from adding a second set of tabs.
		mRadioGroup_content.removeAllViews();
		int count = TABLE_COUNT;
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.nav_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// Each tab's view id equals its index.
			columnTextView.setId(i);

			columnTextView.setText(nav_text_array[i]);
			columnTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(nav_logo_array[i]), null, null);
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.v2_nav_scroll_item_text_color));
			// The initial highlight comes from columnSelectIndex, which selectTab keeps up to
			// date, so a rebuild keeps the current tab highlighted.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Children 2, 3 and 4 are the login-gated tabs, compared by identity with the
					// clicked view.
					View gainView = mRadioGroup_content.getChildAt(2);
					View baoxView = mRadioGroup_content.getChildAt(3);
					View mineView = mRadioGroup_content.getChildAt(4);
					if (!GlobalValues.isLogin && (v == gainView || v == mineView || v == baoxView)) {
						openActivity(LoginActivity_.class);
					} else {
						// The clicked child is highlighted and its index becomes the pager page;
						// all the others are cleared.
						for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
							View localView = mRadioGroup_content.getChildAt(i);
							if (localView != v) {
								localView.setSelected(false);
							} else {
								localView.setSelected(true);
								mViewPager.setCurrentItem(i);
							}
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			// Centres the chosen tab: scrollX = left + width/2 − screenWidth/2. Tab 3 at left 648,
			// width 216 on a 1080 px screen gives 648 + 108 − 540 = 216. Every pass of this loop
			// issues the same scroll.
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int checkWidth = checkView.getMeasuredWidth();
			int checkLeft = checkView.getLeft();
			int scrollX = checkLeft + checkWidth / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * Maps a tab label to a new fragment instance.
	 */
	public Fragment initFragment(String channelName) {
		if (channelName.equals("首页")) {
			newfragment = new HomeXFragment_();
		} else if (channelName.equals("项目")) {
			newfragment = new ProjectFragment_();
		} else if (channelName.equals("收益")) {
			newfragment = new GainFragment_();
		} else if (channelName.equals("宝箱")) {
			newfragment = new BaoxFragment_();
		} else if (channelName.equals("我的")) {
			newfragment = new MineFragment_();
		}

		return newfragment;
	}

	private void initFragment() {
		// Cleared before refilling so a rebuild starts again from five new fragments.
		fragments.clear();
		int count = TABLE_COUNT;
		for (int i = 0; i < count; i++) {
			String nameString = nav_text_array[i];
			fragments.add(initFragment(nameString));
		}
		mAdapetr.appendList(fragments);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only rebuilds when isChange was set elsewhere; any other result is ignored here.
			if (isChange) {
				setChangelView();
				isChange = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initData() {
		// The copy is skipped only when area.db already exists in the files directory and is
		// non-empty; otherwise it runs on a new thread so the UI is not blocked.
		File addressDBFile = new File(getFilesDir(), "area.db");
		if (addressDBFile.exists() && addressDBFile.length() > 0) {
			L.i("test", "文件已经存在,不需要再次拷贝");
		} else {
			L.i("test", "文件不存在,拷贝数据库");
			new Thread() {
				@Override
				public void run() {
					File f = copyAssetsFile(MainActivity.this, "area.db",
							addressDBFile.getAbsolutePath());
					if (f == null) {
						L.i("test", "拷贝失败");
					} else {
						L.i("test", "拷贝成功");
					}
				}

			}.start();
		}
	}

	/**
	 * Streams the asset to destPath in 1 KB chunks and returns the written File. On any exception
	 * it closes both streams quietly, deletes the partial destination file and returns null; the
	 * caller only logs the outcome.
	 */
	public static File copyAssetsFile(Context context, String filename,
			String destPath) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(filename);
			File file = new File(destPath);
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			is.close();
			fos.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			FileUtils.closeQuietly(is);
			FileUtils.closeQuietly(fos);
			new File(destPath).delete();
			return null;

		}
	}

	/**
	 * Time in milliseconds of the last back press made while no progress dialog was showing; it
	 * starts at 0, so the first press always shows the toast.
	 */
	private double back_pressed;

	@Override
	public void onBackPressed() {
		System.out.println(isShow());
		if (isShow()) {
			dismissProgressDialog();
		} else {
			// A second press within 3000 ms exits. A press at t followed by one at t+2000 exits;
			// one at t+3500 shows the toast again and resets the time.
			if (back_pressed + 3000 > System.currentTimeMillis()) {
				finish();
				System.exit(0);
				super.onBackPressed();
			} else {
				showShortToast("再按一次退出理财范~~");
			}
			back_pressed = System.currentTimeMillis();
		}
	}

	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		private int status = ViewPager.SCROLL_STATE_IDLE;// 当前ViewPager的状态

		@Override
		public void onPageScrollStateChanged(int state) {
			status = state;// state 1 正在滑动 2 滑动完毕 0空闲
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Landing on page 2–4 while logged out opens login and steps back one page; a swipe
			// from page 1 to 2 returns to page 1 with tab 1 highlighted.
			if (!GlobalValues.isLogin && (position == 2 || position == 3 || position == 4)) {
				openActivity(LoginActivity_.class);
				mViewPager.setCurrentItem(position - 1);
				selectTab(position - 1);
			} else {
				mViewPager.setCurrentItem(position);
				selectTab(position);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 使用统计
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		/**
		 * 使用统计
		 */
		MobclickAgent.onPause(this);
	}

	/**
	 * Moves the pager and the tab highlight together.
	 */
	public void setCurrentItem(int position) {
		mViewPager.setCurrentItem(position);
		selectTab(position);
	}

	/**
	 * A result of 8002 for request 8001 returns to the first tab.
	 */
	@OnActivityResult(8001)
	void onResult(int resultCode) {
		L.d("test", "onresult resultCode:" + resultCode);
		if (resultCode == 8002) {
			setCurrentItem(0);
		}
	}

	/**
	 * 改变ViewPager的滑动速度
	 */
	private void initViewPagerScroll() {
		try {
			// Reflection replaces the pager's private mScroller with a ViewPagerScroller to change
			// the scroll speed. Any reflection failure is ignored and the default scroller stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(
					mViewPager.getContext());
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * 开屏页
	 */
	private void downloadSplashImage() {
		// On success the returned URL is downloaded to splash_image.png in the files directory
		// with no callback, so the download result is not checked. On error or failure any
		// existing file is deleted so an outdated image is not kept.
		new DataEngine().getSplashLoadImage(this,
				new SimpleCallbackAdapter<ObjectBean<String>>() {
					@Override
					public void onSuccess(ObjectBean<String> t) {
						super.onSuccess(t);
						String url = t.getData();
						FinalHttp fh = new FinalHttp();
						fh.download(url, getFilesDir().getAbsolutePath()
								+ "/" + "splash_image.png",
								null);
					}

					@Override
					public void onError(Context ctx, ErrorBean errorBean) {
						deleteSplashImage();
					}

					@Override
					public void onFailure(Context ctx, Throwable t, int code,
							String error) {
						deleteSplashImage();
					}
				});
	}

	/**
	 * Uses the same path as the download, so it removes exactly the file the success branch
	 * writes.
	 */
	private void deleteSplashImage() {
		File file = new File(getFilesDir().getAbsolutePath()
				+ "/" + "splash_image.png");
		if (file.exists()) {
			file.delete();
		}
	}
}
