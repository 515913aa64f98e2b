/*
 * Shows the paid and unpaid gain-record fragments as two pages of a ViewPager, with two tab titles
 * above them and an underline image beneath. Clicking a title selects its page. Selecting a page
 * recolors the titles and slides the underline from the old page's position to the new one. The
 * slide uses offset and bottomLineWidth, which initWidth must compute before initView replaces the
 * underline's layout params. onResume and onPause report the page start and end to the analytics
 * agent, and onResume also sets the title bar and back action.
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

public class GainRecordFragment extends BaseFragment {
	Fragment tabfragment1_tzmx, tabfragment2_fbhxjl;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private ImageView bottomLine;
	private TextView titletab1_tzmx, titletab2_fbhxjl;// Tab页面头标

	/**
	 * Keeps the underline width read from its layout in initWidth; the screenW / num width applied
	 * in initView goes into a local variable and never reaches this field.
	 */
	private int bottomLineWidth;
	private int currIndex = 0;// 当前页卡编号
	private int offset = 0;// 动画图片偏移量
	private int screenW;// 屏幕宽度
	/**
	 * The number of tabs; screen width is split by it for the underline size and step.
	 */
	public static final int num = 2;
	Resources resources;
	private TitleView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return createView(inflater, container, savedInstanceState,
				R.layout.user_gain_record);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Must use the same page name as onPageStart in onResume so the analytics agent can pair
		// the two calls.
		MobclickAgent.onPageEnd("GainRecordFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GainRecordFragmentScreen"); // 统计页面
		MobclickAgent.onResume(getActivity()); // 统计时长
		TitleManager.getInstance()
				.setTitleView(title)
				.configLLM(
						R.drawable.lcf_icon_backicon,
						R.string.backtitle_personal,
						R.string.title_investdetail)
				.pressLeftBack(getActivity());
	}

	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		tabfragment1_tzmx = new UserGainPaidRecordFragment();
		tabfragment2_fbhxjl = new UserGainUnpaidRecordFragment();

		fragmentsList.add(tabfragment1_tzmx);
		fragmentsList.add(tabfragment2_fbhxjl);

		mPager.setAdapter(new LCFFragmentPagerAdapter(
				getChildFragmentManager(), fragmentsList));

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);

	}

	private void initWidth() {
		/**
		 * 获取图片宽度
		 */

		bottomLineWidth = bottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Centers the underline within one tab: with screenW 1080, num 2 and a width of 100,
		// offset = (540 - 100) / 2 = 220.
		offset = (screenW / num - bottomLineWidth) / 2;
	}

	@Override
	protected void initConfig() {
		resources = getResources();
	}

	@Override
	protected void findViewById() {
		bottomLine = (ImageView) parentView.findViewById(R.id.invest_detail_bottom_line);
		titletab1_tzmx = (TextView) parentView.findViewById(R.id.invest_detail_titletab_tab1_tzmx);
		titletab2_fbhxjl = (TextView) parentView.findViewById(R.id.invest_detail_titletab_tab2_fbhxjl);
		mPager = (ViewPager) parentView.findViewById(R.id.vPager);
		title = (TitleView) parentView.findViewById(R.id.user_invest_detail_titleview);
	}

	@Override
	protected void setListener() {

		titletab1_tzmx.setOnClickListener(new MyOnClickListener(0));
		titletab2_fbhxjl.setOnClickListener(new MyOnClickListener(1));
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void initView() {
		/**
		 * 设置图片宽度、初始化 viewPager， imageview和文字信息。
		 */
		initWidth();
		initViewPager();
		// This local shadows the field, so offset and the step computed in onPageSelected still
		// use the original layout width.
		int bottomLineWidth = screenW / num;
		android.widget.LinearLayout.LayoutParams para1 = new android.widget.LinearLayout.LayoutParams(
				bottomLineWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLine.setLayoutParams(para1);
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// One step is one tab width: 220 * 2 + 100 = 540, which is screenW / num whenever
			// (screenW / num - width) is even.
			int one = offset * 2 + bottomLineWidth;// 页卡1 -> 页卡2 偏移量
			titletab1_tzmx.setTextColor(resources.getColor(R.color.lcf_touzijine));
			// Both titles are reset to the normal color first, so only the selected tab is left
			// orange.
			titletab2_fbhxjl.setTextColor(resources.getColor(R.color.lcf_touzijine));
			switch (arg0) {
			case 0:
				titletab1_tzmx.setTextColor(resources.getColor(R.color.lcf_tab_orange));
				break;
			case 1:
				titletab2_fbhxjl.setTextColor(resources.getColor(R.color.lcf_tab_orange));
				break;

			default:
				break;
			}
			// The animation is built from the old currIndex before it is updated. Going from page
			// 0 to page 1 with a step of 540 slides from x=0 to x=540.
			Animation animation = new TranslateAnimation(one * currIndex,
					one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			bottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

}
