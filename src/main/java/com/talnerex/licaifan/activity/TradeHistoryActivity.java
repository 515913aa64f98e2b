/*
 * Shows the account transaction history as a five-page pager with a tab strip, one list fragment
 * per category. onCreate runs bindView, bindListener, initData and initView in that order.
 * bindView must come first because the others use the pager, tab layout and support action bar it
 * sets up. initData builds four parallel lists: titles, selected icons, unselected icons and
 * fragments. The tab listener then swaps icons by tab position, so the same index must mean the
 * same tab in every list.
 */
package com.talnerex.licaifan.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.FragmentStateAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.fragment.TradeHistoryAllFragment;
import com.talnerex.licaifan.fragment.TradeHistoryInvestFragment;
import com.talnerex.licaifan.fragment.TradeHistoryPaybackFragment;
import com.talnerex.licaifan.fragment.TradeHistoryRechargeFragment;
import com.talnerex.licaifan.fragment.TradeHistoryWithdrawFragment;
import com.talnerex.licaifan.utils.ReflectionUtil;
import com.talnerex.licaifan.utils.Saber;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账户流水
 */
public class TradeHistoryActivity extends UmengAnalysisActivity {

    /**
     * Holds the five fragments through the adapter; set in bindView and read by initData and
     * initView.
     */
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_history);
        initActivity();
    }

    /**
     * initData and initView both assume bindView has already filled the fields and installed the
     * toolbar, so this order must be kept.
     */
    private void initActivity(){
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView(){

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        // Installing the toolbar here lets initView reach it later through getSupportActionBar.
        setSupportActionBar(toolbar);

    }
    private void bindListener(){

    }
    private void initData(){
        // Titles, both icon lists and the fragment list are kept in the same order, so a new tab
        // needs an entry at the same index in all four.
        List<String> tabs = new ArrayList<>();
        tabs.add("全部");
        tabs.add("充值");
        tabs.add("提现");
        tabs.add("出借");
        tabs.add("回款");

        final List<Integer> tabSelectedIcons = new ArrayList<>();
        tabSelectedIcons.add(R.drawable.ic_quanbu_selected);
        tabSelectedIcons.add(R.drawable.ic_chongzhi_selected);
        tabSelectedIcons.add(R.drawable.ic_tixian_selected);
        tabSelectedIcons.add(R.drawable.ic_touzi_selected);
        tabSelectedIcons.add(R.drawable.ic_huikuan_selected);

        final List<Integer> tabUnselectedIcons = new ArrayList<>();
        tabUnselectedIcons.add(R.drawable.ic_quanbu_unselected);
        tabUnselectedIcons.add(R.drawable.ic_chongzhi_unselected);
        tabUnselectedIcons.add(R.drawable.ic_tixian_unselected);
        tabUnselectedIcons.add(R.drawable.ic_touzi_unselected);
        tabUnselectedIcons.add(R.drawable.ic_huikuan_unselected);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new TradeHistoryAllFragment());
        fragments.add(new TradeHistoryRechargeFragment());
        fragments.add(new TradeHistoryWithdrawFragment());
        fragments.add(new TradeHistoryInvestFragment());
        fragments.add(new TradeHistoryPaybackFragment());

        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), fragments, tabs);
        mViewPager.setAdapter(adapter);
        // Tabs are created from the adapter's pages, so the tab count read below follows the
        // fragment list.
        mTabLayout.setupWithViewPager(mViewPager);

        //设置默认选中效果
        int tabCount = mTabLayout.getTabCount();
        // Page 0 is shown first, so only tab 0 starts with its selected icon. Index 4 falls into
        // default and gets tabUnselectedIcons.get(4); any higher index would also get that icon.
        for (int i = 0; i < tabCount; i++) {
            int resId;
            switch (i) {
                case 0:
                    resId = tabSelectedIcons.get(0);
                    break;
                case 1:
                    resId = tabUnselectedIcons.get(1);
                    break;
                case 2:
                    resId = tabUnselectedIcons.get(2);
                    break;
                case 3:
                    resId = tabUnselectedIcons.get(3);
                    break;
                default:
                    resId = tabUnselectedIcons.get(4);
            }
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setIcon(resId);
            }
        }

        // Extending ViewPagerOnTabSelectedListener keeps the pager switching pages through the
        // super calls; the overrides only change icons, indexed by tab.getPosition().
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                tab.setIcon(tabSelectedIcons.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                //为了解决Tab设置icon之后导致文字颜色不能改变的问题，先获取自定义TabView，
                //再通过反射获取TextView引用，然后改为白色

                try {

                    // The icon is set before the reflective lookups, so it changes even when they
                    // throw the NullPointerException caught below.
                    tab.setIcon(tabUnselectedIcons.get(tab.getPosition()));
                    // Reaches the tab's private view and then its label through reflection by
                    // field name, because Tab offers no accessor for them.
                    Object tabView  =  ReflectionUtil.getFieldValue(tab, "mView");
                    Object textView =  ReflectionUtil.getFieldValue(tabView, "mTextView");

                    assert textView != null;
                    ((TextView) textView).setTextColor(Color.parseColor("#B2FFFFFF"));

                } catch (NullPointerException e) {
                }

            }
        });

    }
    private void initView(){

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("账户流水");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initShadowForTabLayout();

        // Keeps up to two pages on each side of the current one alive; from the middle tab (index
        // 2), all five fragments stay created.
        mViewPager.setOffscreenPageLimit(2);

    }

    private void initShadowForTabLayout() {
        // View.setElevation exists only from API 21, so older devices show a layout view as the
        // shadow instead.
        if (Build.VERSION.SDK_INT >= 21) {
            mTabLayout.setElevation(Saber.dip2px(this, 4.0F));
        } else {
            findViewById(R.id.shadow_for_api_less_than_21).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

}
