/*
 * Builds and drives a home screen that fetches several independent data sets (sign-in state,
 * pull-header totals, a marquee notice, the user's balances, a banner carousel, one featured
 * exchange product and a recommended project list) and renders each into its own section when its
 * callback arrives. onCreateView wires views, listeners and the adapter, then starts the first
 * loadData pass; pull-to-refresh and onResume start later passes. The project-list callback ends
 * the refresh spinner and, the first time, plays a reveal animation that replaces the progress bar
 * with the content. Sign-in state decides whether the award icon or the host's floating button
 * shows and which data the lottery dialog is built from. Taps open web pages or detail activities,
 * passing a WebBundle or a project id.
 */
package com.talnerex.licaifan.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.celerysoft.ripple.Wrapper;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.ExchangeProjectDetailActivity;
import com.talnerex.licaifan.activity.LCFDetailActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.activity.WebAutoLoginActivity;
import com.talnerex.licaifan.activity.WebNeedLoginActivity;
import com.talnerex.licaifan.adapter.HomeFragmentTimeInvestAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.CarouselInfo;
import com.talnerex.licaifan.bean.HomeExchange;
import com.talnerex.licaifan.bean.HomeMarqueeInfo;
import com.talnerex.licaifan.bean.HomeProjectListItemBean;
import com.talnerex.licaifan.bean.IsSignInInfo;
import com.talnerex.licaifan.bean.PullToRefreshBackgroundInfo;
import com.talnerex.licaifan.bean.SignInAvailableInfo;
import com.talnerex.licaifan.bean.SignInAwardsInfo;
import com.talnerex.licaifan.bean.SignInInfo;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.DateUtil;
import com.talnerex.licaifan.utils.FormatUtil;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.OnSingleClickListener;
import com.talnerex.licaifan.widget.advancedswiperefreshlayout.AdvancedSwipeRefreshLayout;
import com.talnerex.licaifan.widget.lottery.LotteryDialog;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fields written from network callbacks (marquee, user, exchange, banner list) are read later by
 * click handlers and onResume, so the marquee, data-toggle and exchange handlers check for null
 * before using them.
 */
public class HomeFragment2 extends UmengAnalysisFragment {

    /**
     * Set once the reveal animation has run or the offline path has run, so later responses only
     * stop the spinner instead of animating again.
     */
    private boolean mIsAnimationDisplayed = false;
    /**
     * Raised by the pull-to-refresh runnable and consumed by getResult, which then clears the old
     * rows before appending the new ones.
     */
    private boolean isRefresh = false;
    /**
     * Kept in the same order as networkImages, so a banner page position indexes straight into
     * this list.
     */
    private List<CarouselInfo> carouseList;
    /**
     * Image URLs handed to the banner; cleared and refilled on each carousel response, and its
     * size decides in onResume whether auto-turning restarts.
     */
    private List<String> networkImages;
    /**
     * Built in initData before loadData is called, so it exists by the time refreshUiForExchange
     * formats percentages with it.
     */
    private DecimalFormat mDecimalFormat;
    /* 是否显示个人数据，true为显示 */
    private boolean mUserDataVisible;
    /**
     * True once the server reports today's sign-in as done; it chooses which data drawLottery
     * fetches and is exposed through isSignIn().
     */
    private boolean mIsSignIn;

    private SwipeListView mListView;
    private HomeFragmentTimeInvestAdapter mProjectAdapter;

    /**
     * Latest marquee notice; null hides the marquee both in loadMarqueeInfo and in refreshUi.
     */
    private HomeMarqueeInfo mHomeMarqueeInfo;
    private UserInfo mUserInfo;
    /**
     * Product shown in the exchange card; its project id is also what a tap on the card passes on.
     */
    private HomeExchange mHomeExchange;
    /**
     * At most one dialog is kept: any showing one is dismissed before a new one replaces it, and
     * onDestroy dismisses it too.
     */
    private LotteryDialog mLotteryDialog;

    /**
     * Placeholders shown until loadPullToRefreshBackgroundData overwrites both with server values.
     */
    private String mTotalInvestAmount = "正在加载中。。。";
    private String mTotalRegisterUserNumber = "正在加载中。。。";

    /* view */
    private Wrapper mAnimationWrapper;
    private MaterialProgressBar mProgressBar;
    private AdvancedSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Inflated separately and handed to the swipe layout in initView as its pull header; it holds
     * the GIF background, the indicator text and the two totals.
     */
    private View mHeaderView;
    private GifImageView mGifImageView;
    private TextView mTvTotalInvestAmount;
    private TextView mTvTotalRegisterUserNumber;
    private TextView mTvPullToRefreshIndicator;
    private NestedScrollView mNestedScrollView;
    private TextView mTvMarquee;
    private ImageView mIvDataVisible;
    private View mUserDataView;
    private TextView mTvIsLoginAccountBalance;
    private TextView mTvIsLoginAvailableBalance;
    private TextView mTvIsLoginTotalIncome;
    private TextView mTvIsLoginLastDayIncome;
    private ImageView mIvSignInAward;
    /**
     * Pages are image URL strings, each rendered by a NetworkImageHolderView.
     */
    private ConvenientBanner<String> mConvenientBanner;
    private View mExchangeView;
    private TextView mTvExchangeTitle;
    private TextView mTvExchangeStatus;
    private TextView mTvExchangeIncomePercentage;
    private TextView mTvExchangePlus;
    private TextView mTvExchangeBonusPercentage;
    private TextView mTvExchangeIncomePercentageTitle;
    private TextView mTvExchangePeriod;
    private TextView mTvExchangePeriodUnit;
    private TextView mTvExchangePeriodTitle;

    /**
     * Returns the last state set by loadSignInStatus; false until that request succeeds.
     */
    public boolean isSignIn() {
        return mIsSignIn;
    }

    /**
     * Starts with no sign-in and an empty URL list, so the size check in onResume works before any
     * carousel data arrives.
     */
    public HomeFragment2() {
        mIsSignIn = false;
        networkImages = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindView fills every view field that the listener, data and layout steps
        // touch, and initData needs the list view before it sets the adapter and starts loading.
        View v = inflater.inflate(R.layout.fragment_home2, container, false);
        bindView(v);
        bindListener();
        initData();
        initView();
        return v;
    }

    @Override
    protected String getPageName() {
        return "HomeFragment";
    }

    private void bindView(View view) {
        mAnimationWrapper = (Wrapper) view.findViewById(R.id.ripple_animation_wrapper);// 动画效果的View
        mProgressBar = (MaterialProgressBar) view.findViewById(R.id.progress_bar_home_fragment);// 进度条
        mSwipeRefreshLayout = (AdvancedSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The swipe layout is passed only so the root gets proper layout params; attach is false,
        // and setHeaderView attaches it later in initView.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pull_to_refresh, mSwipeRefreshLayout, false);
        mGifImageView = (GifImageView) mHeaderView.findViewById(R.id.iv_background);
        mTvPullToRefreshIndicator = (TextView) mHeaderView.findViewById(R.id.tv_indicator);
        mTvTotalInvestAmount = (TextView) mHeaderView.findViewById(R.id.tv_total_invest_amount);
        mTvTotalRegisterUserNumber = (TextView) mHeaderView.findViewById(R.id.tv_total_register_user_number);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.scroll_container);
        mTvMarquee = (TextView) view.findViewById(R.id.tv_marquee);
        mUserDataView = view.findViewById(R.id.view_user_data);
        mTvIsLoginAccountBalance = (TextView) view.findViewById(R.id.homex_islogin_zcze_tv);// 账户余额
        mTvIsLoginAvailableBalance = (TextView) view.findViewById(R.id.homex_islogin_kyye_tv);// 可用余额
        mTvIsLoginTotalIncome = (TextView) view.findViewById(R.id.homex_islogin_ljsy_tv);// 累计收益
        mTvIsLoginLastDayIncome = (TextView) view.findViewById(R.id.tv_home_fragment_login_view_last_day_income);
        mIvDataVisible = (ImageView) view.findViewById(R.id.iv_home_fragment_login_view_visible);
        mIvSignInAward = (ImageView) view.findViewById(R.id.iv_sign_in_award);
        mConvenientBanner = (ConvenientBanner<String>) view.findViewById(R.id.convenient_banner);
        mExchangeView = view.findViewById(R.id.view_exchange_product);
        mTvExchangeTitle = (TextView) mExchangeView.findViewById(R.id.tv_title);
        mTvExchangeStatus = (TextView) mExchangeView.findViewById(R.id.tv_status);
        mTvExchangeIncomePercentage = (TextView) mExchangeView.findViewById(R.id.tv_income_percentage);
        mTvExchangePlus = (TextView) mExchangeView.findViewById(R.id.tv_plus);
        mTvExchangeBonusPercentage = (TextView) mExchangeView.findViewById(R.id.tv_income_bonus_percentage);
        mTvExchangeIncomePercentageTitle = (TextView) mExchangeView.findViewById(R.id.tv_income_percentage_title);
        mTvExchangePeriod = (TextView) mExchangeView.findViewById(R.id.tv_period);
        mTvExchangePeriodUnit = (TextView) mExchangeView.findViewById(R.id.tv_unit_of_period);
        mTvExchangePeriodTitle = (TextView) mExchangeView.findViewById(R.id.tv_period_title);

        mListView = (SwipeListView) view.findViewById(R.id.lv_home_fragment);
    }

    /**
     * Registers all touch and refresh handlers; it relies on bindView having run, since every
     * listener is set on a view field.
     */
    private void bindListener() {
        mSwipeRefreshLayout.setOnPullToRefreshListener(new AdvancedSwipeRefreshLayout.OnPullToRefreshListener() {

            @Override
            public void onPullDistance(int distance, int distanceToTriggerSync) {

            }

            @Override
            public void onRefresh() {
                // The reload is posted 500 ms later rather than run at once; the runnable is built
                // once and reused on later pulls.
                mTvPullToRefreshIndicator.setText("正在刷新中");
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Marks this pass as a refresh so the next non-empty project list
                            // replaces the rows instead of appending to them.
                            isRefresh = true;
                            loadData();
                        }
                    };
                }
                mHandler.postDelayed(mRunnable, 500);
            }

            @Override
            public void onPullEnable(boolean enable) {
                // The indicator switches between its release-to-refresh text and its keep-pulling
                // text as enable flips.
                if (enable) {
                    mTvPullToRefreshIndicator.setText("松开立即刷新");
                } else {
                    mTvPullToRefreshIndicator.setText("请继续下拉");
                }
            }
        });

        mAnimationWrapper.addAnimatorListenerAdapter(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // As the reveal animation starts, the spinner is removed and the content layout
                // shown, so the two are not visible together.
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }

        });

        mTvMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice link opens in WebActivity with an empty title; taps before any notice
                // has loaded do nothing.
                if (mHomeMarqueeInfo != null) {
                    enterWebPage("", mHomeMarqueeInfo.getLink_url());
                }
            }
        });

        mIvDataVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePersonalDataVisible();
            }
        });

        // Tapping the award icon reopens the lottery dialog for the current sign-in state.
        mIvSignInAward.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                drawLottery();
            }
        });

        mExchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterExchangeProject();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the adapter index; it is range-checked,
                // so an id of -1 or one at or past the count is ignored, and only
                // HomeProjectListItemBean rows open a detail page.
                if (id > -1 && id < mProjectAdapter.getCount()) {
                    Object o = mProjectAdapter.getItem((int) id);
                    if (o instanceof HomeProjectListItemBean) {
                        HomeProjectListItemBean homeProjectListItemBean = (HomeProjectListItemBean) o;
                        enterProjectDetailActivity(homeProjectListItemBean);
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter before the first load so getResult has a target, and reads the
     * visibility flag before loadUserInfo can reach refreshUserDataView.
     */
    private void initData() {
        mProjectAdapter = new HomeFragmentTimeInvestAdapter(getActivity());
        mListView.setAdapter(mProjectAdapter);

        mUserDataVisible = SPS.getHomePagePersonalDataVisible();

        // Rates are shown with at most two decimals and no trailing zeros: 8.0 becomes "8", 12.5
        // becomes "12.5", 7.333 becomes "7.33".
        mDecimalFormat = new DecimalFormat("####0.##");

        loadData();
    }

    private void initView() {
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);

        // The header image takes the full screen width and a height of width / 2.6966293; on a
        // 1080-pixel-wide screen that is 1080 x 400 (400.5 truncated).
        mGifImageView.getLayoutParams().width = (int) Saber.getScreenWidth();
        mGifImageView.getLayoutParams().height = (int) (Saber.getScreenWidth() / 2.6966293f);

        mHeaderView.requestLayout();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) Saber.getScreenWidth(), (int) (Saber.getScreenWidth() / 2.6966293f));
        // The same size serves as the header's layout params and as the maximum pull distance, so
        // a pull can reveal at most the whole header.
        mSwipeRefreshLayout.setHeaderView(mHeaderView, layoutParams);
        mSwipeRefreshLayout.setHeaderViewContainerBackgroundColor(Color.WHITE);
        mSwipeRefreshLayout.setHeaderScrollTogether(true);
        mSwipeRefreshLayout.setMaxPullAbleDistance((int) (Saber.getScreenWidth() / 2.6966293f));

        // Posted so the height is applied after the banner has been laid out and has layout
        // params; the height is half the screen width.
        mConvenientBanner.post(new Runnable() {
            @Override
            public void run() {
                mConvenientBanner.getLayoutParams().height = deriveBannerHeight();
                mConvenientBanner.requestLayout();
            }
        });

        // Making the scroll view focusable ahead of its children and requesting focus on each
        // touch draws focus to the container; returning false still lets the scroll view handle
        // the touch itself.
        mNestedScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mNestedScrollView.setFocusable(true);
        mNestedScrollView.setFocusableInTouchMode(true);
        mNestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    /**
     * A TextView's marquee scrolling only runs while the view is selected, so this starts the
     * scroll after the text is set or the view is shown again.
     */
    private void scrollTvMarquee() {
        mTvMarquee.setSelected(true);
    }

    public void loadData() {
        // Each loader hands its result to its own callback, so sections fill in independently and
        // in any order; only the project-list callback clears the refresh spinner and runs the
        // first-time reveal.
        if (NetWorkUtils.isNetworkAvailable()) {
            // 签到相关接口
            loadSignInData();

            loadPullToRefreshBackgroundData();

            // 走马灯
            loadMarqueeInfo();

            // 用户数据信息
            loadUserInfo();

            // 轮播图
            loadCarouseList();

            // 兑优项目
            loadExchangeInfo();

            loadProjectList();

        } else {
            // Offline, nothing is requested: the animation wrapper and spinner are hidden and the
            // content shown directly, the flag is set so a later load does not replay the reveal,
            // and the list footer and pull spinner are stopped.
            ToastUtils.s("网络不可用");
            mAnimationWrapper.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            if (!mIsAnimationDisplayed) {
                mIsAnimationDisplayed = true;
            }

            mListView.onBottomComplete();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Two-step check: if sign-in is offered at all, loadSignInStatus decides the rest; otherwise
     * the award icon and the host's floating button are both hidden.
     */
    private void loadSignInData() {
        ApiEngine.getInstance().isSignInAvailable(getActivity(), new ApiCallback<SingleResultResponse<SignInAvailableInfo>>() {
            @Override
            public void onSuccess(final SingleResultResponse<SignInAvailableInfo> signInAvailableInfoSingleResultResponse) {
                super.onSuccess(signInAvailableInfoSingleResultResponse);
                if (signInAvailableInfoSingleResultResponse.getData().getSignin_available()) {
                    loadSignInStatus();
                } else {
                    mIvSignInAward.setVisibility(View.GONE);
                    Activity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).hideFloatingActionButton();
                    }
                }
            }
        });
    }

    /**
     * Already signed in shows the award icon and hides the floating button; not yet signed in does
     * the reverse and opens the lottery dialog by itself at most once per day.
     */
    private void loadSignInStatus() {
        ApiEngine.getInstance().isSignIn(getActivity(), new ApiCallback<SingleResultResponse<IsSignInInfo>>() {
            @Override
            public void onSuccess(final SingleResultResponse<IsSignInInfo> isSignInInfoSingleResultResponse) {
                super.onSuccess(isSignInInfoSingleResultResponse);
                if (isSignInInfoSingleResultResponse.getData().getIs_signin()) {
                    // 已经签到了
                    mIsSignIn = true;
                    Activity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).hideFloatingActionButton();
                    }

                    mIvSignInAward.setVisibility(View.VISIBLE);
                } else {
                    mIsSignIn = false;
                    Activity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showFloatingActionButton();
                    }

                    mIvSignInAward.setVisibility(View.GONE);

                    // The popup time is saved before drawLottery runs, so a second status check on
                    // the same day, e.g. from onResume, does not pop the dialog up again.
                    long lastSignInAutoPopupTime = SPS.getLastSignInAutoPopupTime();
                    if (!DateUtil.getInstance().isToday(lastSignInAutoPopupTime)) {
                        SPS.setLastSignInAutoPopupTime(System.currentTimeMillis());
                        drawLottery();
                    }
                }
            }
        });
    }

    /**
     * Fetches today's result when already signed in, or the awards list when not, and shows either
     * one in a LotteryDialog anchored on the swipe layout.
     */
    public void drawLottery() {
        // 已经签到了
        if (mIsSignIn) {
            ApiEngine.getInstance().getTodaySignInInfo(getActivity(), new ApiCallback<SingleResultResponse<SignInInfo>>() {
                @Override
                public void onSuccess(SingleResultResponse<SignInInfo> signInInfoSingleResultResponse) {
                    super.onSuccess(signInInfoSingleResultResponse);
                    // Any earlier dialog is dismissed before the field is replaced, so only one is
                    // on screen.
                    if (mLotteryDialog != null && mLotteryDialog.isShowing()) {
                        mLotteryDialog.dismiss();
                    }

                    // The response may arrive after the host has gone away; a dialog is built only
                    // for an attached, non-finishing activity.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mLotteryDialog = new LotteryDialog(getActivity(), mSwipeRefreshLayout, signInInfoSingleResultResponse.getData());
                        mLotteryDialog.show();
                    }
                }
            });
        } else {
            ApiEngine.getInstance().getSignInAwardsInfo(getActivity(), new ApiCallback<SingleResultResponse<SignInAwardsInfo>>() {
                @Override
                public void onSuccess(SingleResultResponse<SignInAwardsInfo> signInAwardsInfoSingleResultResponse) {
                    super.onSuccess(signInAwardsInfoSingleResultResponse);
                    if (mLotteryDialog != null && mLotteryDialog.isShowing()) {
                        mLotteryDialog.dismiss();
                    }

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mLotteryDialog = new LotteryDialog(getActivity(), mSwipeRefreshLayout, signInAwardsInfoSingleResultResponse.getData());
                        // After the awards dialog closes, sign-in state is fetched again, so the
                        // icon, the floating button and mIsSignIn reflect whatever changed while
                        // it was open.
                        mLotteryDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                HomeFragment2.this.loadSignInData();
                            }
                        });
                        mLotteryDialog.show();
                    }
                }

                // Only this branch reports problems to the user, as a toast with the server
                // message or a generic network-error text; the signed-in branch adds no such
                // handlers.
                @Override
                public void onError(ErrorResponse errorResponse) {
                    super.onError(errorResponse);
                    ToastUtils.s(errorResponse.getMsg());
                }

                @Override
                public void onFailure(Throwable t, int code, String msg) {
                    super.onFailure(t, code, msg);
                    LogUtils.e("code: " + code + ", msg: " + msg);
                    ToastUtils.s("网络错误，请重试");
                }
            });
        }
    }

    private void loadPullToRefreshBackgroundData() {
        ApiEngine.getInstance().getPullToRefreshBackgroundData(new ApiCallback<SingleResultResponse<PullToRefreshBackgroundInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<PullToRefreshBackgroundInfo> pullToRefreshBackgroundInfoSingleResultResponse) {
                super.onSuccess(pullToRefreshBackgroundInfoSingleResultResponse);
                // Stored in the fields as well as shown, replacing the loading placeholders.
                mTotalInvestAmount = pullToRefreshBackgroundInfoSingleResultResponse.getData().getTotal_invest_amount();
                mTotalRegisterUserNumber = pullToRefreshBackgroundInfoSingleResultResponse.getData().getTotal_user_number();
                mTvTotalInvestAmount.setText(mTotalInvestAmount);
                mTvTotalRegisterUserNumber.setText(mTotalRegisterUserNumber);
            }
        });
    }

    private void loadMarqueeInfo() {
        ApiEngine.getInstance().getHomeMarqueeInfo(new ApiCallback<SingleResultResponse<HomeMarqueeInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<HomeMarqueeInfo> homeMarqueeInfoSingleResultResponse) {
                super.onSuccess(homeMarqueeInfoSingleResultResponse);
                // A null notice hides the marquee; a non-null one is shown, given its title and
                // set scrolling.
                mHomeMarqueeInfo = homeMarqueeInfoSingleResultResponse.getData();
                if (mHomeMarqueeInfo != null) {
                    mTvMarquee.setVisibility(View.VISIBLE);
                    mTvMarquee.setText(mHomeMarqueeInfo.getTitle());
                    scrollTvMarquee();
                } else {
                    mTvMarquee.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
            }
        });
    }

    private void loadUserInfo() {
        // The result is kept in mUserInfo and drawn in clear or masked form according to the
        // current visibility setting.
        ApiEngine.getInstance().getUserInfo(getActivity(), new UserInfoCallback() {
            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);
                mUserInfo = userInfoSingleResultResponse.getData();
                refreshUserDataView();
            }
        });
    }

    /**
     * Each response rebuilds the whole banner from the new list.
     */
    private void loadCarouseList() {
        ApiEngine.getInstance().getCarousel(new ApiCallback<ListResultResponse<CarouselInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<CarouselInfo> carouselListResultResponse) {
                super.onSuccess(carouselListResultResponse);
                List<CarouselInfo> list = carouselListResultResponse.getData();
                initBannerView(list);
            }
        });
    }

    private void loadExchangeInfo() {
        ApiEngine.getInstance().getHomeExchangeProduct(new ApiCallback<SingleResultResponse<HomeExchange>>() {
            @Override
            public void onSuccess(SingleResultResponse<HomeExchange> homeExchangeSingleResultResponse) {
                super.onSuccess(homeExchangeSingleResultResponse);
                // Null data, an error or a failure all hide the product card; only a non-null
                // product fills it and shows it.
                mHomeExchange = homeExchangeSingleResultResponse.getData();
                if (mHomeExchange != null) {
                    refreshUiForExchange();
                    mExchangeView.setVisibility(View.VISIBLE);
                } else {
                    mExchangeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mExchangeView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mExchangeView.setVisibility(View.GONE);
            }
        });
    }

    private void loadProjectList() {
        ApiEngine.getInstance().getHomeRecommend(new ApiCallback<ListResultResponse<HomeProjectListItemBean>>() {
            @Override
            public void onReceive(BaseResponse baseResponse) {
                // The reveal animation plays on the first call only; each call ends the
                // pull-to-refresh spinner.
                super.onReceive(baseResponse);
                if (!mIsAnimationDisplayed) {
                    mAnimationWrapper.performAnimation();
                    mIsAnimationDisplayed = true;
                }

                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ListResultResponse<HomeProjectListItemBean> homeInvestListResultResponse) {
                super.onSuccess(homeInvestListResultResponse);
                List<HomeProjectListItemBean> list = homeInvestListResultResponse.getData();
                // A null or empty list leaves the rows unchanged, and isRefresh stays set until a
                // non-empty list arrives.
                if (list != null && list.size() > 0) {
                    getResult(list);
                }
            }
        });
    }

    /**
     * On a refresh the old rows are cleared first: with 5 rows shown, a refresh returning 4 leaves
     * 4 rows, while a non-refresh pass returning 4 appends them.
     */
    private void getResult(List<HomeProjectListItemBean> list) {
        if (isRefresh) {
            isRefresh = false;
            mProjectAdapter.clear();
        }
        mProjectAdapter.appendList(list);
    }

    /**
     * Half the screen width, e.g. 540 pixels on a 1080-pixel screen.
     */
    private int deriveBannerHeight() {
        return ((int) Saber.getScreenWidth()) / 2;
    }

    /**
     * Keeps the list for click lookup and rebuilds networkImages in the same order, so page i
     * shows the image and opens the link of list entry i.
     */
    private void initBannerView(List<CarouselInfo> list) {
        this.carouseList = list;
        networkImages.clear();
        for (CarouselInfo info : list) {
            networkImages.add(info.getImg());
        }

        mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages);

        // With two or more pages the indicator is shown and pages turn every 3000 ms; with one or
        // none, swiping is turned off.
        if (list.size() > 1) {
            mConvenientBanner.setPageIndicator(new int[]{
                    R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .startTurning(3000);
        } else {
            mConvenientBanner.getViewPager().setCanScroll(false);
        }
    }

    /**
     * One holder per banner page: createView builds a stretched ImageView and UpdateUI loads the
     * page's URL into it and binds its click.
     */
    private class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            PicassoUtils.loadNetImageWithOkHttp(context, data, imageView, R.drawable.bg_banner_default);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the page index, which matches carouseList because networkImages
                    // was built from it in order.
                    CarouselInfo carousel = carouseList.get(position);
                    enterCarouselDetailActivity(carousel);
                }
            });
        }
    }

    private void enterCarouselDetailActivity(CarouselInfo carousel) {
        // A url of exactly "#" marks a banner with no link, so the tap does nothing.
        if (!"#".equals(carousel.getUrl())) {
            enterAutoLoginWebPage(carousel.getTitle(), carousel.getUrl());
        }
    }

    /**
     * The three web launchers build the same "web_bundle" extra and differ only in the target
     * activity; this one starts WebAutoLoginActivity.
     */
    private void enterAutoLoginWebPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_bundle", new WebBundle(title, url));

        Intent intent = new Intent(getActivity(), WebAutoLoginActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void enterWebPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_bundle", new WebBundle(title, url));

        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void enterWebPageWithLoginStatus(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_bundle", new WebBundle(title, url));

        Intent intent = new Intent(getActivity(), WebNeedLoginActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * The id goes into a nested Bundle stored under the "bundle" extra, the same shape
     * enterProjectDetailActivity uses.
     */
    private void enterExchangeProject() {
        if (mHomeExchange != null) {
            Bundle bundle = new Bundle();
            bundle.putString("project_id", mHomeExchange.getProject_id());

            Intent intent = new Intent(getActivity(), ExchangeProjectDetailActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    private void enterProjectDetailActivity(HomeProjectListItemBean homeProjectListItemBean) {
        if (!TextUtils.isEmpty(homeProjectListItemBean.getProject_id())) {
            Bundle bundle = new Bundle();
            bundle.putString("project_id", homeProjectListItemBean.getProject_id());
            // "from" is always 0 when launched from this screen; rows with an empty project id
            // open nothing.
            bundle.putInt("from", 0);

            Intent intent = new Intent(getActivity(), LCFDetailActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * Redraws the balances only once user data exists, in clear or masked form per
     * mUserDataVisible.
     */
    private void refreshUserDataView() {
        if (mUserInfo != null) {
            if (mUserDataVisible) {
                showPersonalData();
            } else {
                hidePersonalData();
            }
        }
    }

    /**
     * The new choice is saved through SPS so initData restores it next time; it does nothing until
     * user data has loaded.
     */
    private void togglePersonalDataVisible() {
        if (mUserInfo != null) {
            mUserDataVisible = !mUserDataVisible;
            SPS.setHomePagePersonalDataVisible(mUserDataVisible);
            if (mUserDataVisible) {
                showPersonalData();
            } else {
                hidePersonalData();
            }
        }
    }

    private void showPersonalData() {
        if (mUserInfo != null) {
            mIvDataVisible.setImageResource(R.drawable.ic_shouye_xianshi_normal);
            mTvIsLoginAccountBalance.setText(mUserInfo.getAmount());
            mTvIsLoginAvailableBalance.setText(mUserInfo.getBalance());
            mTvIsLoginTotalIncome.setText(mUserInfo.getPaid_interest());
            mTvIsLoginLastDayIncome.setText(mUserInfo.getYesterday_interest());
        }
    }

    private void hidePersonalData() {
        mIvDataVisible.setImageResource(R.drawable.ic_shouye_xianshi_selected);
        // Masks with full-width asterisks, four for the account balance and three for the others,
        // and swaps the eye icon.
        mTvIsLoginAccountBalance.setText("＊＊＊＊");
        mTvIsLoginAvailableBalance.setText("＊＊＊");
        mTvIsLoginTotalIncome.setText("＊＊＊");
        mTvIsLoginLastDayIncome.setText("＊＊＊");
    }

    private void refreshUiForExchange() {
        if (mHomeExchange != null) {
            mTvExchangeTitle.setText(mHomeExchange.getName());

            // Status 0 shows the coming-soon text, any value above 1 shows the full label in grey,
            // and 1 or a negative value shows the remaining available amount after the "剩余"
            // prefix.
            int status = mHomeExchange.getStatus();
            if (status == 0) {
                mTvExchangeStatus.setText("即将发售");
                mTvExchangeStatus.setTextColor(0xFFF35E3E);
            } else if (status > 1) {
                mTvExchangeStatus.setText("满额");
                mTvExchangeStatus.setTextColor(0xFF999999);
            } else {
                String amountString = FormatUtil.MoneyAmountToMoneyString(mHomeExchange.getAvailable_amount());
                mTvExchangeStatus.setText(String.format(Locale.getDefault(), "剩余%s", amountString));
                mTvExchangeStatus.setTextColor(0xFFF35E3E);
            }

            // A subsidy of 0.02 gives the bonus text "2".
            String bonusAprString = mDecimalFormat.format(mHomeExchange.getSubsidy_apr() * 100);
            // Only the whole-number part of the bonus is tested against zero; a shown bonus is
            // subtracted in full. A subsidy of 0.005 gives 0, so the bonus is hidden and the base
            // shows the full rate.
            int bonusApr = (int) (mHomeExchange.getSubsidy_apr() * 100);
            // With apr 0.1 and subsidy 0.02, bonusApr is 2, so the base shows "8" and the bonus
            // "2", which add up to the full 10.
            String apr = mDecimalFormat.format((mHomeExchange.getApr() * 100 - (bonusApr == 0 ? 0 : mHomeExchange.getSubsidy_apr() * 100)));
            mTvExchangeIncomePercentage.setText(apr);
            if (bonusApr == 0) {
                mTvExchangePlus.setVisibility(View.GONE);
                mTvExchangeBonusPercentage.setVisibility(View.GONE);
            } else {
                mTvExchangePlus.setVisibility(View.VISIBLE);
                mTvExchangeBonusPercentage.setVisibility(View.VISIBLE);
                mTvExchangeBonusPercentage.setText(bonusAprString);
            }
            mTvExchangeIncomePercentageTitle.setText(mHomeExchange.getApr_txt());

            mTvExchangePeriod.setText(mHomeExchange.getPeriod());
            mTvExchangePeriodUnit.setText(mHomeExchange.getPeriod_unit());
            mTvExchangePeriodTitle.setText(mHomeExchange.getPeriod_txt());
        }
    }

    /**
     * Re-applies cached state without a request: the marquee shows and resumes scrolling only if a
     * notice was loaded, and the balance panel shows only while logged in.
     */
    private void refreshUi() {
        if (mHomeMarqueeInfo != null) {
            mTvMarquee.setVisibility(View.VISIBLE);
            scrollTvMarquee();
        } else {
            mTvMarquee.setVisibility(View.GONE);
        }

        if (Global.getIsLogIn()) {
            mUserDataView.setVisibility(View.VISIBLE);
            refreshUserDataView();
        } else {
            mUserDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // On each resume the banner turning is restored, cached state reapplied, and balances and
        // sign-in state fetched again; the project list and banner data are not reloaded here.
        super.onResume();
        // Restarts turning only with several pages, matching initBannerView; onPause stops it.
        if (networkImages != null && networkImages.size() > 1) {
            mConvenientBanner.startTurning(3000);
        }
        refreshUi();
        // 个人数据
        loadUserInfo();

        loadSignInData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turning is stopped while the fragment is paused and restarted in onResume.
        if (mConvenientBanner.isTurning()) {
            mConvenientBanner.stopTurning();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses a still-open lottery dialog so it does not outlive the fragment.
        if (mLotteryDialog != null && mLotteryDialog.isShowing()) {
            mLotteryDialog.dismiss();
        }
    }
}
