/*
 * Shows a five-page transaction history screen: a horizontal strip of tabs, each with an icon and
 * a label, above a ViewPager that holds one fragment per tab. After injection, init computes the
 * tab widths. Once views are bound, initView sets up the title bar, attaches an empty adapter to
 * the pager, and then builds the tabs and the fragments that fill it. Tab clicks move the pager,
 * and the pager's selection listener calls selectTab, which centres the chosen tab in the strip
 * and marks only that tab selected. columnSelectIndex holds the current tab between these paths,
 * and nav_text_array and trade_item_array must stay in the same order, one entry per tab.
 */
package com.talnerex.licaifan.activity.v2;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CommonFragmentPagerAdapter;
import com.talnerex.licaifan.fragment.v2.TradeAccountFragment_;
import com.talnerex.licaifan.fragment.v2.TradeAwardFragment_;
import com.talnerex.licaifan.fragment.v2.TradeFrozenFragment_;
import com.talnerex.licaifan.fragment.v2.TradeRechargeFragment_;
import com.talnerex.licaifan.fragment.v2.TradeWithdrawFragment_;
import com.talnerex.licaifan.tools.DensityUtil;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.transformer.ZoomOutPageTransformer;
import com.talnerex.licaifan.util.v2.BaseTools;
import com.talnerex.licaifan.wedget.ColumnHorizontalScrollView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 交易明细Activity
 */
@EActivity(R.layout.v2_activity_trade)
public class TradeActivity extends BaseActivity {

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.mColumnHorizontalScrollView)
    protected ColumnHorizontalScrollView mColumnHorizontalScrollView;
    @ViewById(R.id.mRadioGroup_content)
    protected LinearLayout mRadioGroup_content; //Tab容器

    @ViewById(R.id.mViewPager)
    protected ViewPager mViewPager;
    @ViewById(R.id.rl_column)
    protected RelativeLayout rl_column;

    //屏幕宽度和Tab宽度
    private int mScreenWidth = 0;
    private int mItemWidth = 0;

    /**
     * Index of the selected tab. It starts at 0 so the first tab is marked selected when the strip
     * is built, and selectTab keeps it in step with the pager.
     */
    private int columnSelectIndex = 0;

    private CommonFragmentPagerAdapter mAdapetr;

    /**
     * Drives both the tab loop and the fragment loop and divides the screen width. The label and
     * icon arrays need at least this many entries or indexing them fails.
     */
    private static final int TABLE_COUNT = 5;    //选Fragment的个数

    private ArrayList<Fragment> fragments;

    public static boolean isChange = false;

    //Tab文字和图片
    private String[] nav_text_array = {"充值记录", "提现明细", "账户流水", "冻结流水", "奖金流水"};
    /**
     * Entry i here pairs with entry i of nav_text_array, so reordering one array without the other
     * mismatches icons and labels.
     */
    private int[] trade_item_array = {R.drawable.v2_trade_selected_recharge,
            R.drawable.v2_trade_selected_withdraw, R.drawable.v2_trade_selected_account,
            R.drawable.v2_trade_selected_frozen, R.drawable.v2_trade_selected_bonus,};

    @SuppressLint("InlinedApi")
    @AfterInject
    void init() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mScreenWidth = BaseTools.getWindowsWidth(this);
        // Integer division, so a 1080-pixel-wide screen gives each tab 216 pixels, and any
        // remainder is left unused.
        mItemWidth = mScreenWidth / TABLE_COUNT; // 一个Item宽度
        // Created before the views exist because initFragment clears and refills this same list.
        fragments = new ArrayList<>();
    }

    @AfterViews
    void initView() {
        initTitleBar();
        // Any exception from building the pager or the tabs is only printed, which can leave the
        // screen with its title bar but without pages or tabs.
        try {
            initViewPager();
            // Must run after initViewPager, since initFragment appends to the adapter created
            // there.
            setChangelView(); // 初始化頻道
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("我的");
        title_recent.setText("交易明细");
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mAdapetr = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        // With five pages, a limit of 4 keeps every other page alive, so switching tabs never
        // destroys and rebuilds a fragment.
        mViewPager.setOffscreenPageLimit(4); //加载page上下左右的个数 避免重复销毁创建 page总个数-1
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.setAdapter(mAdapetr);//绑定适配器
        // Page changes from swiping and from tab clicks both reach selectTab through this
        // listener.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     */
    public OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Keeps the tab strip's selection and scroll position in step with the page now shown.
            selectTab(position);
        }
    };

    /**
     * 设置ChangeView
     */
    public void setChangelView() {
        initColumnData();
    }

    /**
     * 初始化Column栏目数据
     */
    private void initColumnData() {
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化TabColumn
     */
    private void initTabColumn() {

        L.i("test", "initTabColumn");
        // Clearing first lets the strip be rebuilt without duplicating tabs.
        mRadioGroup_content.removeAllViews();

        int count = TABLE_COUNT;

        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, rl_column);

        for (int i = 0; i < count; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;

            final TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.trade_item_text);
            columnTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // The view id equals the tab index, from 0 to 4.
            columnTextView.setId(i);
            columnTextView.setText(nav_text_array[i]);

            columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(trade_item_array[i]), null, null);
            columnTextView.setCompoundDrawablePadding(DensityUtil.dip2px(this, 11));

            columnTextView.setTextColor(getResources()
                    .getColorStateList(R.color.v2_trade_scroll_item_text_color));
            // Only the tab at columnSelectIndex starts out selected.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the clicked tab by identity rather than by id. Because each tab is
                    // added at its own index, the matching child index i1 is also the page index.
                    for (int i1 = 0; i1 < mRadioGroup_content.getChildCount(); i1++) {
                        View localView = mRadioGroup_content.getChildAt(i1);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);

                            // When the page changes, the pager fires onPageSelected, which runs
                            // selectTab again with the same index.
                            mViewPager.setCurrentItem(i1);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Clearing avoids adding a second set of fragments to this list if this runs again.
        fragments.clear();// 清空
        int count = TABLE_COUNT;

        for (int i = 0; i < count; i++) {
            // Fragments are chosen by tab label, so each label here must match one of the strings
            // tested in initFragment(String).
            String nameString = nav_text_array[i];
            fragments.add(initFragment(nameString));
        }
        mAdapetr.appendList(fragments);
    }

    /**
     * Shared across calls to initFragment(String), it holds the last fragment created.
     */
    private Fragment newfragment;

    /**
     * Returns a new fragment when the label matches. For a name matching none of the five labels,
     * nothing is created, and the fragment from the previous call is returned, or null on the
     * first call.
     */
    public Fragment initFragment(String channelName) {
        L.i("test", "initFragment:" + channelName);
        if (channelName.equals("充值记录")) {
            newfragment = new TradeRechargeFragment_();
        } else if (channelName.equals("提现明细")) {
            newfragment = new TradeWithdrawFragment_();
        } else if (channelName.equals("账户流水")) {
            newfragment = new TradeAccountFragment_();
        } else if (channelName.equals("冻结流水")) {
            newfragment = new TradeFrozenFragment_();
        } else if (channelName.equals("奖金流水")) {
            newfragment = new TradeAwardFragment_();
        }
        return  newfragment;
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {

        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int checkWidth = checkView.getMeasuredWidth();
            int checkLeft = checkView.getLeft();
            // Scroll offset that puts the tab's centre at the screen's centre. On a 1080-wide
            // screen, a tab at left 648 with width 216 gives 648 + 108 - 540 = 216, while the
            // first tab gives 0 + 108 - 540 = -432.
            int scrollX = checkLeft + checkWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // Only the tab at tab_postion ends up selected; every other tab is cleared.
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
     * Tapping the back area in the title bar closes the screen.
     */
    @Click(R.id.top_head_container)
    void back() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
