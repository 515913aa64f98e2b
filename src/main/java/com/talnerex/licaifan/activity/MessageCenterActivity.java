/*
 * Shows two tabs in a ViewPager, system notifications and in-site messages, with a toolbar whose
 * mark-all-read action appears only on the notification tab. The caller can pick the starting tab
 * with the DEFAULT_PAGE int extra. onCreate binds views, attaches the page listener, builds the
 * fragments and titles, and then wires up the adapter and tabs. This order matters because the
 * adapter reads the lists that initData fills.
 */
package com.talnerex.licaifan.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.FragmentStateAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.fragment.MessageInSiteFragment;
import com.talnerex.licaifan.fragment.NotificationFragment;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends UmengAnalysisActivity {

    /**
     * Intent extra key holding PAGE_NOTIFICATION or PAGE_MESSAGE; when the extra is missing, the
     * notification page is used.
     */
    public static final String DEFAULT_PAGE = "DEFAULT_PAGE";

    /**
     * Page indices; they must match the order in which initData fills fragments and listTab.
     */
    public static final int PAGE_NOTIFICATION = 0;
    public static final int PAGE_MESSAGE = 1;

    private TabLayout mTlProject;
    private ViewPager mVpProject;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> listTab = new ArrayList<>();

    private FragmentStateAdapter fragmentAdapter;

    private NotificationFragment mNotificationFragment;
    private MessageInSiteFragment mMessageInSiteFragment;

    /**
     * The mark-all-read item, kept so that page changes can toggle it; null until
     * onCreateOptionsMenu runs.
     */
    private MenuItem mMenuItem;

    private int mDefaultPage = PAGE_NOTIFICATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mTlProject = (TabLayout) findViewById(R.id.tab_layout);
        mVpProject = (ViewPager) findViewById(R.id.view_pager);
    }

    private void bindListener() {
        mVpProject.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before onCreateOptionsMenu has run there is no item yet; onCreateOptionsMenu
                // syncs its visibility with the current page.
                if (mMenuItem == null) {
                    return;
                }
                switch (position) {
                    case PAGE_NOTIFICATION:
                        // Only the notification page can mark everything read, so the action is
                        // hidden on the message page.
                        mMenuItem.setVisible(true);
                        break;
                    case PAGE_MESSAGE:
                        mMenuItem.setVisible(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        mDefaultPage = getIntent().getIntExtra(DEFAULT_PAGE, PAGE_NOTIFICATION);

        mNotificationFragment = new NotificationFragment();
        mMessageInSiteFragment = new MessageInSiteFragment();
        // List position is the page index, so notifications go first for PAGE_NOTIFICATION and
        // messages second for PAGE_MESSAGE; the tab titles follow the same order.
        fragments.add(mNotificationFragment);
        fragments.add(mMessageInSiteFragment);

        listTab.add("系统通知");
        listTab.add("站内信");
    }

    private void initView() {
        // setSupportActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("通知消息");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // addShadowForTabLayout
        initShadowForTabLayout();

        mTlProject.setTabMode(TabLayout.MODE_FIXED);
        fragmentAdapter = new FragmentStateAdapter(getSupportFragmentManager(),
                fragments, listTab);
        mVpProject.setAdapter(fragmentAdapter);
        // Called after setAdapter so the tabs are built from the adapter that has just been set.
        mTlProject.setupWithViewPager(mVpProject);

        if (mDefaultPage == PAGE_MESSAGE) {
            // Posted to the pager's queue so the jump runs after this setup has finished, with no
            // animation; any value other than PAGE_MESSAGE leaves the pager on the first page.
            mVpProject.post(new Runnable() {
                @Override
                public void run() {
                    mVpProject.setCurrentItem(PAGE_MESSAGE, false);
                }
            });
        }
    }

    private void initShadowForTabLayout() {
        if (Build.VERSION.SDK_INT >= 21) {
            // 4 dp of elevation on API 21 and above, converted to pixels by Saber.dip2px; older
            // versions show a separate shadow view instead.
            mTlProject.setElevation(Saber.dip2px(this, 4));
        } else {
            // 绘制简易阴影
            findViewById(R.id.shadow_for_api_less_than_21).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        mMenuItem = menu.findItem(R.id.action_mark_all_read);
        // Hidden when the pager already sits on the message page, as happens when the posted
        // DEFAULT_PAGE jump has run first.
        mMenuItem.setVisible(mVpProject.getCurrentItem() != PAGE_MESSAGE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.action_mark_all_read) {
            // Always acts on the notification fragment, which is the only page where this action
            // is visible.
            mNotificationFragment.markAllUnreadMessagesRead();
            ToastUtils.s("全部已读");
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected String getPageName() {
        // Overrides the base class hook with a fixed page name.
        return "MessageCenterActivity";
    }
}
