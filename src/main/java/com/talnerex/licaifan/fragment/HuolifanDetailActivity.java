/*
 * A fragment holding a four-page ViewPager of the JXZ, ZRZ, YZR and YWC detail fragments for one
 * investment, with four tab titles above it and an underline cursor below them. initConfig reads
 * hlf_invest_id from the host activity's intent, and initViewPager passes it to every page in one
 * shared bundle. Tapping a title moves the pager, and each page change goes through
 * MyOnPageChangeListener, which recolours the titles and slides the cursor. initWidth must read
 * the cursor's layout width before initView replaces its layout parameters, because the slide step
 * is derived from the original width.
 */
package com.talnerex.licaifan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.LCFFragmentPagerAdapter;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;

import java.util.ArrayList;

public class HuolifanDetailActivity extends BaseFragment {

	/**
	 * The page the cursor currently sits under; it is the starting point of the next slide.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * The cursor's width as read from the layout before initView resizes it; with offset it gives
	 * the slide step in onPageSelected.
	 */
	private int bottomLineWidth;// 游标宽度
	/**
	 * Half the spare room in a quarter-screen slot, so offset*2 + bottomLineWidth spans one slot.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Must equal the number of pages, the number of tab titles and the switch cases in
	 * onPageSelected.
	 */
	public static final int num = 4;// 页卡总数
	private ImageView bottomLine;
	private int screenW;
	
	Resources resources;
	private ArrayList<Fragment> fragmentsList;
	private ViewPager mPager;// 页卡内容
	Fragment tabfragment1_jxz;
	Fragment tabfragment2_zrz;
	Fragment tabfragment3_yzr;
	Fragment tabfragment4_ywc;
	
	private String hlf_invest_id;
	
	private TextView titletab1_jxz;
	private TextView titletab2_zrz;
	private TextView titletab3_yzr;
	private TextView titletab4_ywc;
	
	private TitleView title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return createView(inflater, container, savedInstanceState, R.layout.huolifan_detail);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanDetailActivityScreen");
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HuolifanDetailActivityScreen");
		MobclickAgent.onResume(getActivity());
		TitleManager.getInstance().setTitleView(title).configLLM(R.drawable.lcf_icon_backicon, R.string.backtitle_huolifandetail, R.string.title_huolifanproject).pressLeftBack(getActivity());
	}

	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		Bundle bundle = new Bundle();
		bundle.putString("hlf_invest_id", hlf_invest_id);
		
		tabfragment1_jxz = new HuolifanDetailJXZFragment();
		tabfragment1_jxz.setArguments(bundle);
		tabfragment2_zrz = new HuolifanDetailZRZFragment();
		tabfragment2_zrz.setArguments(bundle);
		tabfragment3_yzr = new HuolifanDetailYZRFragment();
		tabfragment3_yzr.setArguments(bundle);
		tabfragment4_ywc = new HuolifanDetailYWCFragment();
		tabfragment4_ywc.setArguments(bundle);
		
		fragmentsList.add(tabfragment1_jxz);
		fragmentsList.add(tabfragment2_zrz);
		fragmentsList.add(tabfragment3_yzr);
		fragmentsList.add(tabfragment4_ywc);

		mPager.setAdapter(new LCFFragmentPagerAdapter(getChildFragmentManager(),
				fragmentsList));
		// With four pages, a limit of 3 keeps every page alive, so switching tabs does not
		// recreate the list fragments.
		mPager.setOffscreenPageLimit(3);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}


	private void initWidth() {

		// Read before initView swaps in new layout params; after that the width would be a quarter
		// of the screen.
		bottomLineWidth = bottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// For example, a 1080 px screen and a 121 px cursor give (270 - 121) / 2 = 74. The step in
		// onPageSelected is then 74*2 + 121 = 269 px, a quarter screen less integer rounding.
		offset = ((screenW / num) - bottomLineWidth) / 2;
	}

	@Override
	protected void initConfig() {
		resources = getResources();
		// The id comes from the host activity's intent, not from fragment arguments. A missing
		// extra yields null, which is then passed on to every page.
		hlf_invest_id = getActivity().getIntent().getStringExtra("hlf_invest_id");
	}

	@Override
	protected void findViewById() {
		bottomLine = (ImageView) parentView.findViewById(R.id.invest_detail_bottom_line);
		titletab1_jxz = (TextView) parentView.findViewById(R.id.huolifan_detail_titletab_tab1_jxz);
		titletab2_zrz = (TextView) parentView.findViewById(R.id.huolifan_detail_titletab_tab2_zrz);
		titletab3_yzr = (TextView) parentView.findViewById(R.id.huolifan_detail_titletab_tab3_yzr);
		titletab4_ywc = (TextView) parentView.findViewById(R.id.huolifan_detail_titletab_tab4_ywc);
		mPager = (ViewPager) parentView.findViewById(R.id.vPager);
		
		title = (TitleView) parentView.findViewById(R.id.huolifan_detail_titleview);
	}

	@Override
	protected void setListener() {
		titletab1_jxz.setOnClickListener(new MyOnClickListener(0));
		titletab2_zrz.setOnClickListener(new MyOnClickListener(1));
		titletab3_yzr.setOnClickListener(new MyOnClickListener(2));
		titletab4_ywc.setOnClickListener(new MyOnClickListener(3));
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void initView() {
		initWidth();
		initViewPager();
		// The cursor is then widened to a full quarter screen, so it covers its whole tab slot.
		// The slide step stays the one computed from the original width.
		int cursorWidth = screenW / num;// 1/4屏幕宽
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLine.setLayoutParams(params);
	}

	// 头标点击监听
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Fixed per title when the listener is built: 0 to 3 in tab order.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The pager reports the change to MyOnPageChangeListener, which updates the colours
			// and the cursor.
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// The distance between neighbouring tab slots, derived in initWidth.
			int one = offset * 2 + bottomLineWidth;// 两个相邻页面的偏移量
			// All titles are reset first, so only the selected one stays highlighted.
			titletab1_jxz.setTextColor(resources.getColor(R.color.lcf_touzijine));
			titletab2_zrz.setTextColor(resources.getColor(R.color.lcf_touzijine));
			titletab3_yzr.setTextColor(resources.getColor(R.color.lcf_touzijine));
			titletab4_ywc.setTextColor(resources.getColor(R.color.lcf_touzijine));
			
			switch (arg0) {
			case 0:
				titletab1_jxz.setTextColor(resources.getColor(R.color.lcf_tab_orange));
				break;
			case 1:
				titletab2_zrz.setTextColor(resources.getColor(R.color.lcf_tab_orange));

				break;
			case 2:
				titletab3_yzr.setTextColor(resources.getColor(R.color.lcf_tab_orange));

				break;
			case 3:
				titletab4_ywc.setTextColor(resources.getColor(R.color.lcf_tab_orange));

				break;
			default:
				break;
			}
			// Slides horizontally from the old slot to the new one; moving from tab 0 to tab 2
			// with a 270 px step goes from 0 to 540 px. currIndex is updated only after this line,
			// because it supplies the start point.
			animation = new TranslateAnimation(
					one * currIndex, one*arg0, 0, 0);
			currIndex = arg0;

			animation.setFillAfter(true);// 动画终止时停在最后一帧~不然会回到没有执行前的状态
			animation.setDuration(300);
			bottomLine.startAnimation(animation);

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
}
