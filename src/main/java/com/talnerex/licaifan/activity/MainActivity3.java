/*
 * Hosts the app's main screen: a toolbar, a left drawer with the user summary and account
 * shortcuts, a bottom navigation bar that switches between four fragments, and a floating action
 * button that starts a lottery draw on the home fragment. onCreate binds views, attaches
 * listeners, builds the fragments and the drawer header state, and then styles the bars. Login
 * state from Global and cached profile values from SPS decide what the drawer shows; onResume
 * reloads them and refreshUserInformation fetches them again after a login result. A double back
 * press within two seconds exits, with a Snackbar whose position is kept clear of the bottom bar
 * and the button.
 */
package com.talnerex.licaifan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.talnerex.licaifan.fragment.MineFragment;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.PopupDialogOnMainActivityUtil;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.TrusteeshipDialogUtil;
import com.talnerex.licaifan.utils.UpdateUtils;
import com.talnerex.licaifan.widget.OnSingleClickListener;
import com.talnerex.licaifan.widget.bottomnavigationview.AdvancedBottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.talnerex.licaifan.network.Api;

/**
 * 主页面活动
 */
@Deprecated
public class MainActivity3 extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell apart logins started from the drawer, the
     * settings screen, and logins started by tapping the fourth bottom tab.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;
    public static final int REQUEST_CODE_SETTINGS = 1002;
    /**
     * Used only by turnToMineFragment, so a finished login can reopen that tab instead of just
     * refreshing the drawer.
     */
    private static final int REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT = 1003;

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private AdvancedBottomNavigationView mBottomNavigationView;
    private View mBottomNavigationViewElevation;
    private FloatingActionButton mFloatingActionButton;
    private CoordinatorLayout mCoordinatorLayout;

    private HomeFragment2 mHomeFragment;
    private FinanceFragment mFinanceFragment;
    private DiscoveryFragment mDiscoveryFragment;
    /**
     * Owns the four content fragments; the turnTo methods address them by index 0 to 3, in the
     * order they are registered in initData.
     */
    private FragmentController<BaseFragment> mController;

    public CircleImageView mIvNavAvatar;
    public TextView mTvNavUsername;
    public TextView mTvNavBalance;
    public TextView mTvNavScore;
    public ImageView mIvNavLevel;
    public RelativeLayout mRlNavLogIn;
    public RelativeLayout mRlNavNotLoggedIn;
    public TextView mTvNavLogIn;
    public TextView mTvNavRegister;

    private UpdateUtils mUpdateUtils;

    /**
     * Time of the last back press that showed the exit Snackbar; 0 means no press is pending,
     * because the Snackbar's dismiss callback resets it.
     */
    private long mLastPressBackTime;
    public Snackbar mSnackbar;
    /**
     * Holds -1 until the button's real bottom margin is read after its first layout; the Snackbar
     * position code adds to and restores this value.
     */
    private int mFloatingActionButtonDefaultMarginBottom = -1;

    /**
     * The order matters: listeners need the views from bindView, and initData and initView use the
     * views and set the state the listeners later read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main3);
        bindView();
        bindListener();
        initData();
        initView();
    }

    /**
     * Only caches view references; every later method assumes these fields are non-null, so view
     * ids missing from the layout would fail on first use.
     */
    private void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mBottomNavigationView = (AdvancedBottomNavigationView) findViewById(R.id.bottom_nav_view);
        mBottomNavigationViewElevation = findViewById(R.id.bottom_nav_view_elevation);
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_coordinator_layout);

        mRlNavLogIn = (RelativeLayout) findViewById(R.id.rl_nav_log_in);
        mRlNavNotLoggedIn = (RelativeLayout) findViewById(R.id.rl_nav_not_logged_in);
        mTvNavLogIn = (TextView) findViewById(R.id.tv_nav_log_in);
        mTvNavRegister = (TextView) findViewById(R.id.tv_nav_register);
        mTvNavUsername = (TextView) findViewById(R.id.tv_nav_username);
        mTvNavBalance = (TextView) findViewById(R.id.tv_nav_balance);
        mTvNavScore = (TextView) findViewById(R.id.tv_nav_score);
        mIvNavAvatar = (CircleImageView) findViewById(R.id.iv_nav_avatar);
        mIvNavLevel = (ImageView) findViewById(R.id.iv_nav_level);
    }

    /**
     * Wires every click source; drawer entries that open another screen also close the drawer so
     * it is shut when the user comes back.
     */
    private void bindListener() {
        mTvNavLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        mTvNavRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity3.this, RegisterActivity.class);
                startActivity(intent);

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

        mFloatingActionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                drawLottery();
            }
        });

        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each case calls the matching turnTo method, which also updates the toolbar
                // title, the floating button and the checked item.
                switch (item.getItemId()) {
                    case R.id.nav_finance:
                        turnToFinanceFragment();
                        break;
                    case R.id.nav_home:
                        turnToHomeFragment();
                        break;
                    case R.id.nav_discovery:
                        turnToDiscoveryFragment();
                        break;
                    case R.id.nav_mine:
                        turnToMineFragment();
                        break;
                }
                // Returning true marks the tapped item as selected even when turnToMineFragment
                // only starts a login, which is why onActivityResult re-selects the current tab
                // when that login is cancelled.
                return true;
            }
        });

        // Nearly every entry follows one pattern: open the target screen when Global reports a
        // login, otherwise start a login with REQUEST_CODE_LOGIN.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_my_fund:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity3.this, FundActivity.class));
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_coupon:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity3.this, CouponActivity.class));
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_store:
                        if (Global.getIsLogIn()) {
                            Intent intent = new Intent(MainActivity3.this, ScoreStoreActivity.class);
                            startActivity(intent);
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_invite_friends:
                        if (Global.getIsLogIn()) {
                            // When SPS.getIsNeedSinaPay() is true, the dialog replaces the invite
                            // screen, and the early return skips the closeDrawer call below, so
                            // the drawer stays open behind the dialog.
                            if (SPS.getIsNeedSinaPay()) {
                                TrusteeshipDialogUtil.getDialogInstance(MainActivity3.this).show();
                                return true;
                            }
                            startActivity(new Intent(MainActivity3.this, InviteFriendsActivity2.class));
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_message:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity3.this, MessageCenterActivity.class));
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_forum:
                        if (Global.getIsLogIn()) {
                            Bundle bundle = new Bundle();
                            // The page address is built from Api.BASE_URL and passed under the key
                            // "web_bundle", the same key showUserLevelDetail uses for
                            // WebSignActivity.
                            WebBundle webBundle = new WebBundle("论坛", Api.BASE_URL + "appapi/syncommunity");
                            bundle.putSerializable("web_bundle", webBundle);
                            Intent intent = new Intent(MainActivity3.this, WebSignActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_settings:
                        if (Global.getIsLogIn()) {
                            // Started for a result so that a RESULT_OK from settings makes
                            // onActivityResult switch back to the home tab.
                            startActivityForResult(new Intent(MainActivity3.this, SettingsActivity.class), REQUEST_CODE_SETTINGS);
                        } else {
                            login();
                        }
                        break;
                    // The row's own tap does nothing here; its recharge and withdraw buttons are
                    // handled by the action view set up in initNavigationView.
                    case R.id.nav_recharge_and_withdraw:
                        return true;
                    case R.id.nav_fund_statistics:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity3.this, FundStatisticsActivity.class));
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_invest_history:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity3.this, InvestHistoryActivity.class));
                        } else {
                            login();
                        }
                        break;
                    case R.id.nav_trade_history:
                        if (Global.getIsLogIn()) {
                            startActivity(new Intent(MainActivity3.this, TradeHistoryActivity.class));
                        } else {
                            login();
                        }
                        break;
                }
                // Runs after every case that breaks, whether it opened a screen or started a
                // login.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }

    /**
     * Builds the fragments and their controller, starts a silent update check, and fills the
     * drawer header from cached values before any network call.
     */
    private void initData() {
        //构建几个Fragment
        mHomeFragment = new HomeFragment2();
        mFinanceFragment = new FinanceFragment();
        mDiscoveryFragment = new DiscoveryFragment();

        //Fragment切换控制器
        mController = new FragmentController<>(this, R.id.main_fragment_container, mHomeFragment);
        // Registration order fixes the indices: home 0, finance 1, discovery 2, mine 3; the mine
        // fragment keeps no field because it is only reached through the controller.
        mController.addFragments(mFinanceFragment, mDiscoveryFragment, new MineFragment());

        mUpdateUtils = new UpdateUtils(this);
        mUpdateUtils.silentCheckingUpdate();

        if (Global.getIsLogIn()) {
            mRlNavLogIn.setVisibility(View.VISIBLE);
            mRlNavNotLoggedIn.setVisibility(View.GONE);

            String username;
            // When the cached auth identify equals "1" the real name is shown, otherwise the
            // account username; onResume and refreshUserInformation use the same rule.
            if (SPS.getAuthIdentify().equals("1")) {
                username = SPS.getRealName();
            } else {
                username = SPS.getUserName();
            }
            mTvNavUsername.setText(username);
            mTvNavBalance.setText(SPS.getBalance());
            mTvNavScore.setText(SPS.getScore());
            PicassoUtils.loadNetImageWithOkHttp(this, SPS.getHeadUrl(), mIvNavAvatar);
            PicassoUtils.loadNetImageWithOkHttp(this, SPS.getIconUrl(), mIvNavLevel);
        } else {
            mRlNavLogIn.setVisibility(View.GONE);
            mRlNavNotLoggedIn.setVisibility(View.VISIBLE);
        }

        // The margin is only known after layout, so it is read in a posted Runnable; until that
        // runs the field stays at -1, and the Snackbar position code would use -1 as the margin.
        if (mFloatingActionButtonDefaultMarginBottom == -1) {
            mFloatingActionButton.post(new Runnable() {
                @Override
                public void run() {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mFloatingActionButton.getLayoutParams();
                    mFloatingActionButtonDefaultMarginBottom = lp.bottomMargin;
                }
            });
        }
    }

    /**
     * Runs after initData, so the controller already shows the home fragment while the toolbar and
     * bars are styled here.
     */
    private void initView() {
        //初始化Toolbar
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("理财范");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mBottomNavigationView.setItemStyle(1);
        // Hidden at start; it appears only through turnToHomeFragment or showFloatingActionButton,
        // both of which require the home fragment to be current.
        mFloatingActionButton.setVisibility(View.GONE);

        initNavigationView();
        initBottomNavigationView();
    }

    /**
     * Connects the toolbar's navigation icon to the drawer and puts recharge and withdraw buttons
     * inside the drawer menu row.
     */
    private void initNavigationView() {
        //初始化DrawerLayout
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // Syncs the toggle icon with the drawer's current open or closed state right after the
        // listener is added.
        toggle.syncState();

        // Inflated with the NavigationView as parent but not attached, because the view becomes
        // the action view of a menu item below.
        View view = LayoutInflater.from(this).inflate(R.layout.item_recharge_and_withdraw, mNavigationView, false);
        View vRecharge = view.findViewById(R.id.tv_recharge);
        vRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.getIsLogIn()) {
                    if (SPS.getIsNeedSinaPay()) {
                        TrusteeshipDialogUtil.getDialogInstance(MainActivity3.this).show();
                    } else {
                        Intent intent = new Intent(MainActivity3.this, RechargeActivity.class);
                        startActivity(intent);
                    }
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    login();
                }
            }
        });

        View vWithdraw = view.findViewById(R.id.tv_withdraw);
        vWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.getIsLogIn()) {
                    if (SPS.getIsNeedSinaPay()) {
                        TrusteeshipDialogUtil.getDialogInstance(MainActivity3.this).show();
                    } else {
                        Intent intent = new Intent(MainActivity3.this, WithdrawCashActivity2.class);
                        startActivity(intent);
                    }
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    login();
                }
            }
        });

        // The item must exist in the drawer menu, or setActionView would be called on null.
        MenuItem menuItem = mNavigationView.getMenu().findItem(R.id.nav_recharge_and_withdraw);
        menuItem.setActionView(view);
    }

    /**
     * On API 21 and above the bar gets an 8dp Z translation for its shadow; older versions cannot
     * use that, so a separate elevation view is shown instead.
     */
    private void initBottomNavigationView() {
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomNavigationView.setTranslationZ(Saber.dip2px(this, 8.0F));
        } else {
            mBottomNavigationViewElevation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the drawer header each time the screen comes back, since login, logout or profile
     * changes in other screens only show up in the cached values.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Global.getIsLogIn()) {
            mRlNavLogIn.setVisibility(View.VISIBLE);
            mRlNavNotLoggedIn.setVisibility(View.GONE);

            String username;
            if (SPS.getAuthIdentify().equals("1")) {
                username = SPS.getRealName();
            } else {
                username = SPS.getUserName();
            }
            mTvNavUsername.setText(username);
            mTvNavBalance.setText(SPS.getBalance());
            mTvNavScore.setText(SPS.getScore());
            PicassoUtils.loadNetImageWithOkHttp(this, SPS.getHeadUrl(), mIvNavAvatar);
            PicassoUtils.loadNetImageWithOkHttp(this, SPS.getIconUrl(), mIvNavLevel);
        } else {
            mRlNavLogIn.setVisibility(View.GONE);
            mRlNavNotLoggedIn.setVisibility(View.VISIBLE);
            // After a logout while home is current, the floating button is hidden directly; the
            // check compares against the home fragment instance.
            if (mController.getCurrentFragment().equals(mHomeFragment)) {
                mFloatingActionButton.setVisibility(View.GONE);
            }
        }

        // Gives PopupDialogOnMainActivityUtil a chance to show its dialog on every resume; it
        // decides itself whether one is needed.
        PopupDialogOnMainActivityUtil.getInstance(this).showPopupDialogIfNeeded();
    }

    /**
     * Unlike onResume, this fetches fresh user data from the server, and the header is updated
     * only inside the success callback, after the request returns.
     */
    public void refreshUserInformation() {
        if (Global.getIsLogIn()) {
            // The callback's super.onSuccess runs first, before this code reads the response and
            // fills the header.
            ApiEngine.getInstance().getUserInfo(this, new UserInfoCallback() {
                @Override
                public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                    super.onSuccess(userInfoSingleResultResponse);

                    mRlNavLogIn.setVisibility(View.VISIBLE);
                    mRlNavNotLoggedIn.setVisibility(View.GONE);

                    UserInfo userInfo = userInfoSingleResultResponse.getData();
                    String username;
                    if (userInfo.getAuth_identify().equals("1")) {
                        username = userInfo.getRealname();
                    } else {
                        username = userInfo.getUsername();
                    }
                    mTvNavUsername.setText(username);
                    mTvNavBalance.setText(userInfo.getBalance());
                    mTvNavScore.setText(userInfo.getScore());
                    PicassoUtils.loadNetImageWithOkHttp(MainActivity3.this, userInfo.getHead_url(), mIvNavAvatar);
                    PicassoUtils.loadNetImageWithOkHttp(MainActivity3.this, userInfo.getIcon_url(), mIvNavLevel);
                }
            });
        } else {
            mRlNavLogIn.setVisibility(View.GONE);
            mRlNavNotLoggedIn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each turnTo method shows a fragment by its controller index, sets the toolbar title, sets
     * the floating button's visibility and checks the matching bottom item so it agrees even when
     * called from code.
     */
    private void turnToHomeFragment() {
        mController.turnToFragment(0);

        getSupportActionBar().setTitle("理财范");
        // The button appears only for a logged-in user whose home fragment reports isSignIn() as
        // false, and show() is skipped when it is already visible.
        if (Global.getIsLogIn()
                && mHomeFragment != null
                && !mHomeFragment.isSignIn()
                && !mFloatingActionButton.isShown()) {
            mFloatingActionButton.show();
        }

        MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.nav_home);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }

        // Asks the system to rebuild the options menu; onCreateOptionsMenu inflates the same menu
        // for every tab.
        invalidateOptionsMenu();
    }

    /**
     * The finance, discovery and mine tabs hide the floating button, so it is only visible on
     * home.
     */
    private void turnToFinanceFragment() {
        mController.turnToFragment(1);

        getSupportActionBar().setTitle("理财");
        if (mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }

        MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.nav_finance);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }

        invalidateOptionsMenu();
    }

    private void turnToDiscoveryFragment() {
        mController.turnToFragment(2);

        getSupportActionBar().setTitle("发现");
        if (mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }

        MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.nav_discovery);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }

        invalidateOptionsMenu();
    }

    /**
     * A logged-out user does not switch fragments; a login starts instead, and onActivityResult
     * either retries this method or restores the previous tab.
     */
    private void turnToMineFragment() {
        if (!Global.getIsLogIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT);
        } else {

            mController.turnToFragment(3);

            getSupportActionBar().setTitle("我的");
            if (mFloatingActionButton.isShown()) {
                mFloatingActionButton.hide();
            }

            MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.nav_mine);
            if (menuItem != null) {
                menuItem.setChecked(true);
            }

            invalidateOptionsMenu();
        }
    }

    /**
     * Every login prompt in this screen goes through here, so a RESULT_OK later leads to
     * refreshUserInformation.
     */
    private void login() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);

        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private void showUserInformation() {
        Intent intent = new Intent(this, UserActivity.class);
        startActivity(intent);

        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens the privilege web page in WebSignActivity; the level icon's click listener closes the
     * drawer after this returns.
     */
    private void showUserLevelDetail() {
        WebBundle webBundle = new WebBundle("我的特权", Api.BASE_URL + "appapi/myprivilege");
        Intent intent = new Intent(this, WebSignActivity.class);
        intent.putExtra("web_bundle", webBundle);
        startActivity(intent);
    }

    /**
     * Only RESULT_OK triggers follow-up actions, except for a cancelled tab login, which needs the
     * bottom selection put back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    refreshUserInformation();
                }
                break;
            case REQUEST_CODE_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    turnToHomeFragment();
                }
                break;
            // On success turnToMineFragment runs again and checks Global's login state once more
            // before switching.
            case REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT:
                if (resultCode == Activity.RESULT_OK) {
                    turnToMineFragment();
                } else {
                    // The bottom bar already shows the fourth item as selected, so calling the
                    // current fragment's turnTo method checks the right item again; if the mine
                    // fragment is current, none of the branches runs.
                    BaseFragment currentFragment = mController.getCurrentFragment();
                    if (currentFragment == mHomeFragment) {
                        turnToHomeFragment();
                    } else if (currentFragment.equals(mFinanceFragment)) {
                        turnToFinanceFragment();
                    } else if (currentFragment.equals(mDiscoveryFragment)) {
                        turnToDiscoveryFragment();
                    }
                }
                break;
        }
    }

    /**
     * Maps level strings "0" to "4" to five bundled icons; any other value leaves the icon as it
     * is.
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

    /**
     * 显示FloatingActionButton
     */
    public void showFloatingActionButton() {
        // Checks for null and for the home fragment being current, so fragments can call this at
        // any time without showing the button on other tabs.
        if (mFloatingActionButton != null
                && !mFloatingActionButton.isShown()
                && mController.getCurrentFragment().equals(mHomeFragment)) {
            mFloatingActionButton.show();
        }
    }

    /**
     * 隐藏FloatingActionButton
     */
    public void hideFloatingActionButton() {
        if (mFloatingActionButton != null && mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }
    }

    /**
     * An open drawer takes the back press first; otherwise the first press arms the exit and a
     * second press within the window leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (readyToExitApp()) {
                exitApp();
            } else {
                preExitApp();
            }
        }
    }

    /**
     * Records the press time after showing the Snackbar, which starts the two-second window
     * checked by readyToExitApp.
     */
    private void preExitApp() {
        showExitAppSnackBar();
        mLastPressBackTime = System.currentTimeMillis();
    }

    private void exitApp() {
        ActivityManagerUtil.getInstance().exit();
    }

    /**
     * With mLastPressBackTime at 0 the difference is the full clock value, so this is false; a
     * second press 1500 ms after the first gives 1500, which is within 2000, and exits.
     */
    private boolean readyToExitApp() {
        return System.currentTimeMillis() - mLastPressBackTime <= 2000;
    }

    /**
     * The Snackbar is built once and reused, so its callback, action and bindSnackBar are set up
     * only on the first back press.
     */
    private void showExitAppSnackBar() {
        if (mSnackbar == null) {
            mSnackbar = Snackbar.make(mCoordinatorLayout, R.string.main_snack_bar_text, Snackbar.LENGTH_SHORT)
                    .addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);

                            // Dismissal, whether by timeout or by the cancel action, clears the
                            // pending press, so a press after the Snackbar has gone only arms the
                            // exit again.
                            mLastPressBackTime = 0;
                            resetFloatActionButtonPosition();
                        }
                    })
                    .setAction("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSnackbar.dismiss();
                        }
                    });
            // Passes the Snackbar to the custom bottom bar so the two can react to each other.
            mBottomNavigationView.bindSnackBar(mSnackbar);
        }
        mSnackbar.show();
        // Runs after show() so the layout params of the Snackbar's view are changed just as it
        // appears.
        adjustPositionOfSnackBarAndFloatingActionButton();
    }

    /**
     * Lifts the Snackbar above a visible bottom bar and changes the floating button's margin by
     * the same height; when the bar is hidden, both go back to their defaults.
     */
    private void adjustPositionOfSnackBarAndFloatingActionButton() {
        CoordinatorLayout.LayoutParams snackBarLp = (CoordinatorLayout.LayoutParams) mSnackbar.getView().getLayoutParams();
        CoordinatorLayout.LayoutParams buttonLp = (CoordinatorLayout.LayoutParams) mFloatingActionButton.getLayoutParams();
        if (mBottomNavigationView.isHidden()) {
            snackBarLp.bottomMargin = 0;
            buttonLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom;
        } else {
            snackBarLp.bottomMargin = mBottomNavigationView.getMeasuredHeight();
            // For example, with a default button margin of 48 px and a bar measuring 56 px, the
            // Snackbar gets a 56 px margin and the button gets 48 - 56 = -8 px.
            buttonLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom - mBottomNavigationView.getMeasuredHeight();
        }
        mSnackbar.getView().requestLayout();
    }

    /**
     * Undoes adjustPositionOfSnackBarAndFloatingActionButton when the Snackbar goes away,
     * restoring the saved default margin.
     */
    private void resetFloatActionButtonPosition() {
        CoordinatorLayout.LayoutParams snackBarLp = (CoordinatorLayout.LayoutParams) mSnackbar.getView().getLayoutParams();
        CoordinatorLayout.LayoutParams buttonLp = (CoordinatorLayout.LayoutParams) mFloatingActionButton.getLayoutParams();
        snackBarLp.bottomMargin = 0;
        buttonLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom;
        // Copies the bottom bar's current vertical translation onto the button, so its offset
        // matches the bar after the Snackbar goes away.
        mFloatingActionButton.setTranslationY(mBottomNavigationView.getTranslationY());
        mFloatingActionButton.requestLayout();
    }

    /**
     * The floating button itself does nothing; the draw is delegated to the home fragment whenever
     * that fragment exists.
     */
    private void drawLottery() {
        if (mHomeFragment != null) {
            mHomeFragment.drawLottery();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main3, menu);
        return true;
    }

    /**
     * Both toolbar actions require a login and fall back to the shared login flow; any other item
     * is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isExecuted;

        int id = item.getItemId();

        if (id == R.id.action_reward_calender) {
            if (Global.getIsLogIn()) {
                startActivity(new Intent(this, EarningsCalendarActivity.class));
            } else {
                login();
            }

            isExecuted = true;
        } else if (id == R.id.action_notification) {
            if (Global.getIsLogIn()) {
                startActivity(new Intent(this, MessageCenterActivity.class));
            } else {
                login();
            }

            isExecuted = true;
        } else {
            isExecuted = super.onOptionsItemSelected(item);
        }

        return isExecuted;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Lets the popup dialog helper release what it holds for this activity when the screen is
        // destroyed.
        PopupDialogOnMainActivityUtil.getInstance(this).onDestroy();
    }
}
