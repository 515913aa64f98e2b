/*
 * Builds a two-tab "宝箱" screen: a row of text tabs above a ViewPager that holds a task page and an
 * activity page, with the tab highlight and the pager page kept in step in both directions. init
 * runs first and sizes each tab to half the screen. initViews then creates the pager adapter
 * before setChangelView fills the tabs and appends the two fragments, because the fragment step
 * needs the adapter. Each onResume reloads the user header, and the click handlers open the record
 * screen or titled web pages. openScoreStore does a blocking POST on a worker thread and passes
 * the returned HTML to the web view activity.
 */
package com.talnerex.licaifan.fragment.v2;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.BaoxRecordActivity_;
import com.talnerex.licaifan.activity.v2.webview.HTMLStringWebviewActivity_;
import com.talnerex.licaifan.adapter.v2.CommonFragmentPagerAdapter;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;
import com.talnerex.licaifan.transformer.ZoomOutPageTransformer;
import com.talnerex.licaifan.util.v2.BaseTools;
import com.talnerex.licaifan.wedget.ColumnHorizontalScrollView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import com.talnerex.licaifan.network.Api;

@EFragment(R.layout.v2_fragment_baox)
public class BaoxFragment extends BaseFragment {

	public static boolean isChange = false;
	
	@ViewById(R.id.rl_column)
	protected RelativeLayout rl_column;
	@ViewById(R.id.mColumnHorizontalScrollView)
	protected ColumnHorizontalScrollView mColumnHorizontalScrollView;
	@ViewById(R.id.mRadioGroup_content)
	protected LinearLayout mRadioGroup_content;

	@ViewById(R.id.mViewPager)
	protected ViewPager mViewPager;
	@ViewById(R.id.title_recent)
	protected TextView title_recent;
	@ViewById(R.id.top_right_text)
	protected TextView top_right_text;


	/** 头部 */
	@ViewById
	protected TextView tv_mobile,tv_score;
	@ViewById
	protected ImageView iv_photo, iv_level;
	/**
	 * Loads the remote level badge and avatar into the header, showing a bundled default bitmap
	 * while loading and on failure.
	 */
	private FinalBitmap fb;
	private int mScreenWidth = 0;
	/**
	 * Each of the two tabs gets half the screen width, so together they fill the bar: a 1080px
	 * screen gives 540px per tab.
	 */
	private int mItemWidth = 0;
	/**
	 * Index of the tab marked selected when the tab row is rebuilt; selectTab keeps it current.
	 */
	private int columnSelectIndex = 0;

	private ArrayList<Fragment> fragments;
	private CommonFragmentPagerAdapter mAdapetr;

	/**
	 * Both the tab row and the fragment choice index this array, and initFragment matches these
	 * exact strings, so a renamed label must also be renamed there.
	 */
	private String[] nav_text_array = { "任务", "活动" };

	@AfterInject
	void init() {
		 getMyActivity().getWindow().setFlags(
		 WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
		 WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		mScreenWidth = BaseTools.getWindowsWidth(getMyActivity());
		mItemWidth = mScreenWidth / 2;
		fragments = new ArrayList<Fragment>();
		fb = FinalBitmap.create(getMyActivity());
	}

	@AfterViews
	void initViews() {
		initTitleBar();

		// initViewPager must run before setChangelView, since initFragment appends its pages to
		// the adapter that initViewPager creates.
		try {
			initViewPager();
			setChangelView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Called from onResume, so the header is refreshed whenever the fragment comes back into view;
	 * only a successful response changes it.
	 */
	private void loadData() {
		new DataEngine().getUserInfo(getMyActivity(), new UserInfoCallbackAdapter() {

			@Override
			public void onSuccess(ObjectBean<UserInfo> bean) {
				super.onSuccess(bean);
				UserInfo userInfo = bean.getData();
				renderView(userInfo);
			}
		});
	}

	private void renderView(UserInfo userInfo) {
		tv_mobile.setText(userInfo.getUsername() + "");
		tv_score.setText( "积分:"+userInfo.getScore() + "分");
		fb.display(iv_level, userInfo.getLevel_url(), BitmapFactory.decodeResource(getResources(), R.drawable.level_defualt),
				BitmapFactory.decodeResource(getResources(), R.drawable.level_defualt));
		fb.display(iv_photo, userInfo.getIcon_url(), BitmapFactory.decodeResource(getResources(), R.drawable.head_photo_defualt),
				BitmapFactory.decodeResource(getResources(), R.drawable.head_photo_defualt));
	}

	private void initTitleBar(){
		title_recent.setText("宝箱");
		top_right_text.setVisibility(View.VISIBLE);
		top_right_text.setText("记录");
	}

	private void initViewPager() {
		mAdapetr = new CommonFragmentPagerAdapter(getChildFragmentManager());
		// A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay in
		// memory.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	public void setChangelView() {
		initColumnData();
	}

	/* 初始化Column栏目数据 */
	private void initColumnData() {
		initTabColumn();
		initFragment();
	}

	/* 初始化tabcolumn */
	private void initTabColumn() {
		L.i("test","initTabColumn");
		// Clears the old tabs first, so a repeated call to setChangelView rebuilds the row instead
		// of adding duplicates.
		mRadioGroup_content.removeAllViews();
		int count = 2;
		mColumnHorizontalScrollView.setParam(getMyActivity(), mScreenWidth, mRadioGroup_content, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			TextView columnTextView = new TextView(getMyActivity());
			columnTextView.setTextAppearance(getMyActivity(), R.style.common_divide_item_text);
			columnTextView.setGravity(Gravity.CENTER | Gravity.BOTTOM);
			// The view id is the tab index.
			columnTextView.setId(i);
			columnTextView.setText(nav_text_array[i]);
			columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources()
					.getDrawable(R.drawable.v2_list_selected_divide));
			columnTextView.setCompoundDrawablePadding(24);
			columnTextView.setTextColor(getResources().getColorStateList(R.color.v2_nav_scroll_item_text_color));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks only the tapped tab selected and moves the pager to its index. The
					// pager then fires onPageSelected, which runs selectTab and sets the same
					// state again.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}

				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/* 初始化Fragment数据 */
	private void initFragment() {
		// The list is cleared before refilling, but appendList adds to whatever the adapter
		// already holds.
		fragments.clear();
		int count = 2;
		for (int i = 0; i < count; i++) {
			String nameString = nav_text_array[i];
			fragments.add(initFragment(nameString));
		}
		mAdapetr.appendList(fragments);

	}

	private Fragment newfragment;

	/**
	 * Picks the page by tab label. A label matching neither branch returns the field's previous
	 * value, which is null before the first match.
	 */
	public Fragment initFragment(String channelName) {
		L.i("test","initFragment:"+channelName);
		if (channelName.equals("任务")) {
			newfragment = new TaskFragmentX_();
		} else if (channelName.equals("活动")) {
			newfragment = new HuoDFragmentX_();
		}
		return newfragment;
	}

	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scrolls so the tab's centre sits at the screen centre: a tab at left 540 with width
			// 540 on a 1080 screen gives 540 + 270 - 540 = 270.
			int x = l + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(x, 0);
		}
		// 判断是否选中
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
	

	@Click(R.id.top_right_text)
	void rightTextClick() {
		getMyActivity().openActivity(BaoxRecordActivity_.class);
	}

	@Click(R.id.baox_introduce)
	void baoxIntroduce(){
		Bundle bundle = new Bundle();
		// All three web entries follow this pattern: a title plus a path under Api.BASE_URL,
		// passed under the key "web_bundle" to the HTML web view activity.
		WebBundle webBundle = new WebBundle("宝箱介绍",Api.BASE_URL + "appapi/giftbox");
		bundle.putSerializable("web_bundle", webBundle);
		getMyActivity().openActivity(HTMLStringWebviewActivity_.class, bundle, 0);
	}

	@Click(R.id.myprivilege)
	void myPrivilege(){
		Bundle bundle = new Bundle();
		WebBundle webBundle = new WebBundle("我的特权",Api.BASE_URL + "appapi/myprivilege");
		bundle.putSerializable("web_bundle", webBundle);
		getMyActivity().openActivity(HTMLStringWebviewActivity_.class, bundle, 0);
	}

	@Click(R.id.myscore)
	void baoxScoreStore(){
		Bundle bundle = new Bundle();
		WebBundle webBundle = new WebBundle("积分商城",Api.BASE_URL + "appapi/scorestore");
		bundle.putSerializable("web_bundle", webBundle);
		getMyActivity().openActivity(HTMLStringWebviewActivity_.class, bundle, 0);
	}

	@Background
	void openScoreStore(){
		AjaxParams params = null;
		// Encrypted login parameters are built only when a stored public key exists; otherwise
		// params stays null.
		String public_rsa = new SPService(getMyActivity()).getPubKey();
		if(public_rsa == null){
			L.i("test","rsa public is null.");
		}else{
			params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(getMyActivity(),null,public_rsa);
			L.i("test","params string :"+params.getParamString());
		}
		String path = Api.BASE_URL + "appapi/scorestore";
		try {
			URL post_url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) post_url.openConnection();
			conn.setRequestMethod("POST");
			String data = params.getParamString();
			byte[] data_bytes =  data.getBytes();
			//设置contentType
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data_bytes.length));
			//Post请求必须设置允许输出 默认false
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(data_bytes);
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			// The response stays empty when the status is not 200, and the web activity is still
			// opened with that empty body.
			String response="";
			if(200==code){
				InputStream is = conn.getInputStream();
				//创建一个缓冲字符流
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = "";
				// Lines are joined with no separator, so the line breaks in the returned HTML are
				// dropped.
				while((line=br.readLine())!=null){
					//逐行全部读出来 遇到null停止
					response+=line;
				}
				//关闭输入流
				is.close();
				br.close();
			}
			//断开连接
			conn.disconnect();
			Bundle bundle = new Bundle();
			WebBundle webBundle = new WebBundle("积分商城",Api.BASE_URL + "appapi/scorestore");
			// The fetched body travels in the bundle along with the title and URL.
			webBundle.setHtml(response);
			bundle.putSerializable("web_bundle", webBundle);
			getMyActivity().openActivity(HTMLStringWebviewActivity_.class, bundle, 0);
			L.i("test", "response:"+response.toString());
		}catch (Exception e){
			e.printStackTrace();
		}

	}


	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page timing for this screen. onPageEnd in onPause closes it, so the two
		// calls must stay paired.
		MobclickAgent.onPageStart("BaoxFragment");
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaoxFragment");
	}

	/* 监听 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Swipes reach the tab row by this path: selectTab updates the highlight and scrolls
			// the bar.
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
}
