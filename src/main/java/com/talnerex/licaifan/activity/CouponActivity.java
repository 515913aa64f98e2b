/*
 * Shows the user's coupons in three swipeable tabs: unused, used and expired. initData builds the
 * tab titles and the three fragments in matching order, hands both lists to one adapter and links
 * the TabLayout to the ViewPager. initView then titles the toolbar, adds a shadow under the tabs
 * in the way that suits the API level, and keeps every page in memory.
 */
package com.talnerex.licaifan.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.FragmentStateAdapter;
import com.talnerex.licaifan.base.BaseActivity;
import com.talnerex.licaifan.fragment.CouponAvailableFragment;
import com.talnerex.licaifan.fragment.CouponOverdueFragment;
import com.talnerex.licaifan.fragment.CouponUsedFragment;
import com.talnerex.licaifan.utils.Saber;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mTabLayout = (TabLayout) findViewById(R.id.coupon_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.coupon_view_pager);
        // The toolbar must become the support action bar here, before initView reads
        // getSupportActionBar.
        Toolbar toolBar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolBar);
    }

    private void bindListener() {
    }

    private void initData() {
        // The adapter pairs titles and fragments by index, so each title here must sit at the same
        // position as its fragment below.
        List<String> titles = new ArrayList<>();
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(2)));

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CouponAvailableFragment());
        fragments.add(new CouponUsedFragment());
        fragments.add(new CouponOverdueFragment());

        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(),
                fragments, titles);
        mViewPager.setAdapter(adapter);
        // Links tab taps and page swipes so that either one moves the other.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        //ToolBar
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("优惠券");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        initShadowForTabLayout();
        // With three pages, a limit of two keeps every page alive from any position (from page 0
        // it keeps pages 1 and 2), so switching tabs does not recreate fragments.
        mViewPager.setOffscreenPageLimit(2);

    }

    /**
     * On API 21 and newer the tab bar gets a 4dp elevation converted to pixels. Older versions
     * cannot render elevation, so a separate shadow view from the layout is made visible instead.
     */
    private void initShadowForTabLayout() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mTabLayout.setElevation(Saber.dip2px(this, 4.0F));
        } else {
            View shadow = findViewById(R.id.shadow_for_api_less_than_21);
            shadow.setVisibility(View.VISIBLE);
        }
    }
}
