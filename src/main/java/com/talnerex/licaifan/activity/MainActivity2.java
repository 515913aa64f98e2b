/*
 * Runs the main screen with a left navigation drawer. The drawer header shows whether the user is
 * logged in and their account figures. The menu either switches among three fragments held by a
 * FragmentController or opens other activities. Back presses close the drawer, return to home, or
 * exit after a second press. onCreate must run bindView before the other setup steps, because they
 * use the views it looks up. The header is filled from SPS in loadData and onResume, and from the
 * server after a successful login result.
 */
package com.talnerex.licaifan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.BaseActivity;
import com.talnerex.licaifan.base.BaseFragment;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.controller.FragmentController;
import com.talnerex.licaifan.fragment.DiscoveryFragment;
import com.talnerex.licaifan.fragment.FinanceFragment;
import com.talnerex.licaifan.fragment.HomeFragment2;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.PopupDialogOnMainActivityUtil;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.UpdateUtils;

import de.hdodenhof.circleimageview.CircleImageView;
import com.talnerex.licaifan.network.Api;

@Deprecated
public class MainActivity2 extends BaseActivity {
    /**
     * Header views are looked up in bindView from the navigation view's header and are filled from
     * SPS or from server data.
     */
    public CircleImageView mIvNavAvatar;
    public TextView mTvNavUsername;
    public TextView mTvNavBalance;
    public TextView mTvNavScore;
    public ImageView mIvNavLevel;
    public TextView mTvNavLogIn;
    public TextView mTvNavRegister;
    /**
     * These two panels are always toggled as a pair, so only one of the logged-in and logged-out
     * panels is visible at a time.
     */
    public RelativeLayout mRlNavLogIn;
    public RelativeLayout mRlNavNotLoggedIn;

    /**
     * Request codes let onActivityResult tell a login result from a settings result, so the two
     * values must stay different.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;
    public static final int REQUEST_CODE_SETTINGS = 1002;

    /**
     * Holds the three fragments in the order home, finance, discovery, and the turnTo methods
     * address them by the indices 0, 1 and 2.
     */
    private FragmentController<BaseFragment> mController;

    private HomeFragment2 mHomeFragment;
    private FinanceFragment mFinanceFragment;
    private DiscoveryFragment mDiscoveryFragment;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private Toolbar mToolbar;
    private CoordinatorLayout mCoordinatorLayout;
    /**
     * Kept in a field so the snack bar's cancel action can dismiss the same instance that
     * showExitAppSnackBar created.
     */
    public Snackbar mSnackbar;

    /**
     * Time in milliseconds of the back press that showed the exit snack bar. A value of 0 means no
     * exit is pending, and because it starts at 0 the first press never exits.
     */
    private long mLastPressBackTime;
    private UpdateUtils mUpdateUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // bindView must run first, because setListener, initView and loadData all dereference the
        // views it assigns and would throw NullPointerException on null fields.
        bindView();
        setListener();
        initView();
        loadData();
    }

    private void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_coordinator_layout);

        // Each lookup searches inside getHeaderView(0), the navigation view's first header, not
        // the activity layout.
        mRlNavLogIn = (RelativeLayout) mNavigationView.getHeaderView(0).findViewById(R.id.rl_nav_log_in);
        mRlNavNotLoggedIn = (RelativeLayout) mNavigationView.getHeaderView(0).findViewById(R.id.rl_nav_not_logged_in);
        mTvNavLogIn = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.tv_nav_log_in);
        mTvNavRegister = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.tv_nav_register);
        mTvNavUsername = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.tv_nav_username);
        mTvNavBalance = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.tv_nav_balance);
        mTvNavScore = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.tv_nav_score);
        mIvNavAvatar = (CircleImageView) mNavigationView.getHeaderView(0).findViewById(R.id.iv_nav_avatar);
        mIvNavLevel = (ImageView) mNavigationView.getHeaderView(0).findViewById(R.id.iv_nav_level);
    }

    private void setListener() {
        mTvNavLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        mTvNavRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity2.this, RegisterActivity2.class));
                // Register is started without a result, so on return only onResume refreshes the
                // header, from SPS.
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        mIvNavAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserInformation();
            }
        });

        mTvNavUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserInformation();
            }
        });

        mIvNavLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserLevelDetail();
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // Returning true marks the tapped item as handled. The drawer is closed after every item,
        // including gated items where login() has already closed it.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The first three items only swap fragments. Every later item requires
                // Global.getIsLogIn() and otherwise falls back to login().
                switch (item.getItemId()) {
                    case R.id.nav_main:
                        turnToHomeFragment();
                        break;
                    case R.id.nav_finance:
                        turnToProjectFragment();
                        break;
                    case R.id.nav_explore:
                        turnToDiscoveryFragment();
                        break;
                    case R.id.nav_my_fund:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity2.this, FundActivity.class));
                        } else{
                            login();
                        }
                        break;
                    case R.id.nav_coupon:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity2.this, CouponActivity.class));
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_store:
                        if (Global.getIsLogIn()) {
                            Intent intent = new Intent(MainActivity2.this, ScoreStoreActivity.class);
                            startActivity(intent);
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_invite_friends:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity2.this, InviteFriendsActivity2.class));
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_message:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity2.this, MessageCenterActivity.class));
                        } else {
                            login();
                        }
                        break;
                    // The forum page opens in WebSignActivity, which receives a WebBundle of title
                    // and URL under the key web_bundle; showUserLevelDetail passes the same key
                    // through putExtra.
                    case R.id.nav_forum:
                        if (Global.getIsLogIn()) {
                            Bundle bundle = new Bundle();
                            WebBundle webBundle = new WebBundle("论坛",
                                    Api.BASE_URL + "appapi/syncommunity");
                            bundle.putSerializable("web_bundle", webBundle);
                            Intent intent = new Intent(MainActivity2.this, WebSignActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else{
                            login();
                        }
                        break;
                    // Settings is started for a result, so a RESULT_OK return sends the user back
                    // to the home fragment in onActivityResult.
                    case R.id.nav_settings:
                        if (Global.getIsLogIn()) {
                            startActivityForResult(new Intent(MainActivity2.this, SettingsActivity.class),
                                    REQUEST_CODE_SETTINGS);
                        } else{
                            login();
                        }
                }

                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

    }

    private void initView() {
        setSupportActionBar(mToolbar);
        // The toggle links the toolbar's drawer button to the DrawerLayout. Calling syncState
        // after registering it sets the icon to match the current drawer state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        mHomeFragment = new HomeFragment2();
        mFinanceFragment = new FinanceFragment();
        mDiscoveryFragment = new DiscoveryFragment();

        // Home is passed to the constructor and the other two are appended after it, which fixes
        // the order that the turnToFragment(int) indices rely on.
        mController = new FragmentController<>(this, R.id.main_fragment_container, mHomeFragment);
        mController.addFragments(mFinanceFragment, mDiscoveryFragment);

        getSupportActionBar().setTitle("理财范");
        // Title and checked item are set to match the home fragment shown at start, and the turnTo
        // methods keep both in step on later switches.
        mNavigationView.setCheckedItem(R.id.nav_main);
    }

    private void loadData() {
        // 检查版本更新
        mUpdateUtils = new UpdateUtils(this);
        // Starts the update check from UpdateUtils during setup, and the instance is kept in a
        // field.
        mUpdateUtils.silentCheckingUpdate();

        if (Global.getIsLogIn()) {
            mRlNavLogIn.setVisibility(View.VISIBLE);
            mRlNavNotLoggedIn.setVisibility(View.GONE);

            String userName;
            // An auth identify of "1" shows the real name and any other value shows the user name.
            // A null value from SPS would throw NullPointerException here.
            if (SPS.getAuthIdentify().equals("1")) {
                userName = SPS.getRealName();
            } else {
                userName = SPS.getUserName();
            }
            mTvNavUsername.setText(userName);
            mTvNavBalance.setText(SPS.getBalance());
            mTvNavScore.setText(SPS.getScore());
            // The avatar and level icon load from URLs saved in SPS through PicassoUtils, not from
            // the level-to-drawable mapping in setLevelIcon.
            PicassoUtils.loadNetImageWithOkHttp(this, SPS.getHeadUrl(), mIvNavAvatar);
            PicassoUtils.loadNetImageWithOkHttp(this, SPS.getIconUrl(), mIvNavLevel);

        } else {
            mRlNavLogIn.setVisibility(View.GONE);
            mRlNavNotLoggedIn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the header fill from loadData on every resume, so account data saved to SPS by
        // another screen shows when the user returns. On first launch both run, one after the
        // other.
        if (Global.getIsLogIn()) {
            mRlNavLogIn.setVisibility(View.VISIBLE);
            mRlNavNotLoggedIn.setVisibility(View.GONE);

            String userName;
            if (SPS.getAuthIdentify().equals("1")) {
                userName = SPS.getRealName();
            } else {
                userName = SPS.getUserName();
            }
            mTvNavUsername.setText(userName);
            mTvNavBalance.setText(SPS.getBalance());
            mTvNavScore.setText(SPS.getScore());
            PicassoUtils.loadNetImageWithOkHttp(this, SPS.getHeadUrl(), mIvNavAvatar);
            PicassoUtils.loadNetImageWithOkHttp(this, SPS.getIconUrl(), mIvNavLevel);

        } else {
            mRlNavLogIn.setVisibility(View.GONE);
            mRlNavNotLoggedIn.setVisibility(View.VISIBLE);
        }

        // Called on each resume; whether a dialog actually appears is decided inside
        // PopupDialogOnMainActivityUtil.
        PopupDialogOnMainActivityUtil.getInstance(this).showPopupDialogIfNeeded();
    }

    /**
     * Fetches fresh account data through ApiEngine instead of reading SPS. Only this onSuccess
     * override updates the header views. When the user is not logged in, it shows the logged-out
     * panel at once without a request.
     */
    public void refreshUserInformation() {
        if (Global.getIsLogIn()) {
            ApiEngine.getInstance().getUserInfo(this, new UserInfoCallback() {
                @Override
                public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                    super.onSuccess(userInfoSingleResultResponse);
                    mRlNavLogIn.setVisibility(View.VISIBLE);
                    mRlNavNotLoggedIn.setVisibility(View.GONE);
                    UserInfo userInfo = userInfoSingleResultResponse.getData();

                    String userName;
                    // Uses the same name rule as loadData: an auth identify of "1" picks the real
                    // name, otherwise the user name is used.
                    if (userInfo.getAuth_identify().equals("1")) {
                        userName = userInfo.getRealname();
                    } else {
                        userName = userInfo.getUsername();
                    }
                    mTvNavUsername.setText(userName);
                    mTvNavBalance.setText(userInfo.getBalance());
                    mTvNavScore.setText(userInfo.getScore());
                    PicassoUtils.loadNetImageWithOkHttp(MainActivity2.this, userInfo.getHead_url(), mIvNavAvatar);
                    PicassoUtils.loadNetImageWithOkHttp(MainActivity2.this, userInfo.getIcon_url(), mIvNavLevel);
                }
            });
        } else {
            mRlNavLogIn.setVisibility(View.GONE);
            mRlNavNotLoggedIn.setVisibility(View.VISIBLE);
        }
    }

    private void turnToHomeFragment() {
        // Index 0 is the home fragment given to the FragmentController constructor in initView.
        mController.turnToFragment(0);
        getSupportActionBar().setTitle("理财范");
        mNavigationView.setCheckedItem(R.id.nav_main);
    }

    private void turnToProjectFragment() {
        // Index 1 is the finance fragment, the first one passed to addFragments.
        mController.turnToFragment(1);
        getSupportActionBar().setTitle("理财");
        mNavigationView.setCheckedItem(R.id.nav_finance);
    }

    private void turnToDiscoveryFragment() {
        // Index 2 is the discovery fragment, the second one passed to addFragments.
        mController.turnToFragment(2);
        getSupportActionBar().setTitle("发现");
        mNavigationView.setCheckedItem(R.id.nav_explore);
    }

    /**
     * Started with REQUEST_CODE_LOGIN, so a RESULT_OK return triggers refreshUserInformation.
     * Every gated drawer item and the header login text lead here.
     */
    private void login() {
        Intent intent = new Intent(MainActivity2.this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private void showUserInformation() {
        Intent intent = new Intent(MainActivity2.this, UserActivity.class);
        startActivity(intent);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private void showUserLevelDetail() {
        // Unlike the forum item, this opens without a login check and does not close the drawer
        // itself; the level icon's click listener closes it afterwards.
        WebBundle webBundle = new WebBundle("我的特权",
                Api.BASE_URL + "appapi/myprivilege");
        Intent intent = new Intent(MainActivity2.this, WebSignActivity.class);
        intent.putExtra("web_bundle", webBundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than these two, and any result other than RESULT_OK, are ignored.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode == Activity.RESULT_OK){
                    // 登录成功，刷新个人信息
                    refreshUserInformation();
                }
                break;

            case REQUEST_CODE_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    turnToHomeFragment();
                }
                break;
        }
    }

    /**
     * Maps the level strings "0" through "4" to bundled VIP drawables. Any other value leaves the
     * icon unchanged, and a null level throws NullPointerException.
     */
    private void setLevelIcon(String level) {
        if (level.equals("0")) {
            PicassoUtils.loadDrawableImage(this, R.drawable.ic_vip0, mIvNavLevel);
        }
        if (level.equals("1")) {
            PicassoUtils.loadDrawableImage(this, R.drawable.ic_vip1, mIvNavLevel);
        }
        if (level.equals("2")) {
            PicassoUtils.loadDrawableImage(this, R.drawable.ic_vip2, mIvNavLevel);
        }
        if (level.equals("3")) {
            PicassoUtils.loadDrawableImage(this, R.drawable.ic_vip3, mIvNavLevel);
        }
        if (level.equals("4")) {
            PicassoUtils.loadDrawableImage(this, R.drawable.ic_vip4, mIvNavLevel);
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling has three stages: close an open drawer, else return to home from another
        // fragment, else apply the two-press exit rule. super.onBackPressed is never called, so
        // leaving goes only through exitApp.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Compares the current fragment with the home instance created in initView.
            if (mController.getCurrentFragment().equals(mHomeFragment)) {
                if (readyToExitApp()) {
                    exitApp();
                } else {
                    preExitApp();
                }
            } else {
                // Uses the instance overload of turnToFragment and sets the title and checked item
                // itself, the same steps as turnToHomeFragment.
                mController.turnToFragment(mHomeFragment);
                getSupportActionBar().setTitle("理财范");
                mNavigationView.setCheckedItem(R.id.nav_main);
            }
        }
    }

    private void preExitApp() {
        // Shows the snack bar and then stores the press time. The bar's onDismissed later resets
        // that time to 0.
        showExitAppSnackBar();
        mLastPressBackTime = System.currentTimeMillis();
    }

    private void exitApp() {
        ActivityManagerUtil.getInstance().exit();
    }

    // Second back press within 2 seconds exits the app
    private boolean readyToExitApp() {
        // Example: a press at 10000 ms stores 10000, and a second press at 11500 ms gives 1500 <=
        // 2000 and exits. A press at 12500 ms instead gives 2500 and shows the bar again. With the
        // stored time at 0, the difference is the whole clock value, so this returns false.
        return System.currentTimeMillis() - mLastPressBackTime <= 2000L;
    }

    private void showExitAppSnackBar() {
        // Dismissal resets mLastPressBackTime to 0, so a press after the bar disappears shows it
        // again even within 2000 ms. The exit window is the shorter of the bar's display time and
        // 2 seconds.
        mSnackbar = Snackbar.make(mCoordinatorLayout, R.string.main_snack_bar_text, Snackbar.LENGTH_SHORT);
        mSnackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                mLastPressBackTime = 0;
            }
        }).setAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackbar.dismiss();
            }
        }).show();
    }
}
