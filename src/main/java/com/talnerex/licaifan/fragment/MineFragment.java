/*
 * Shows the user's account summary (avatar, display name, level icon, balance, score, amount and
 * coupon count) and sends taps on its rows to the matching screens. onCreateView binds the views,
 * attaches the pull-to-refresh and click listeners, then asks the server for the user info through
 * loadUserInfo. Each time the fragment resumes, the summary is redrawn from values stored in SPS,
 * so something is shown before the request returns. A successful response redraws the same views
 * from the server's data through updateUi, and onReceive stops the refresh spinner.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.CouponActivity;
import com.talnerex.licaifan.activity.FeedbackActivity;
import com.talnerex.licaifan.activity.FundStatisticsActivity2;
import com.talnerex.licaifan.activity.InvestHistoryActivity;
import com.talnerex.licaifan.activity.InviteFriendsActivity2;
import com.talnerex.licaifan.activity.RechargeActivity;
import com.talnerex.licaifan.activity.SettingsActivity;
import com.talnerex.licaifan.activity.UserActivity;
import com.talnerex.licaifan.activity.WithdrawCashActivity2;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.widget.advancedswiperefreshlayout.AdvancedSwipeRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

/**
 * 用户信息Fragment
 */
public class MineFragment extends UmengAnalysisFragment {
    /**
     * Clickable rows and buttons, each wired in bindListener to start one activity.
     */
    private View mViewUserInfo, mViewRecharge, mViewWithdraw, mViewFundStatistics,
            mViewMyInvest, mViewCoupon, mViewInviteFriends, mViewFeedback, mViewSettings;

    private CircleImageView mIvAvatar;
    private TextView mTvUserName;
    private ImageView mIvLevel;
    /**
     * Balance, score and amount are shown exactly as the strings held in UserInfo, with no
     * formatting here.
     */
    private TextView mTvBalance, mTvScore;
    private TextView mTvAmount, mTvCouponCount;

    /**
     * Custom refresh layout whose listener also reports pull distance and whether pulling is
     * enabled; this fragment ignores both.
     */
    private AdvancedSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine, container, false);

        // bindView must run first because bindListener and initView use the bound fields; initData
        // then sends the network request.
        bindView(v);
        bindListener();
        initData();
        initView();

        return v;
    }

    private void bindView(View v) {
        mSwipeRefreshLayout = (AdvancedSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        mViewUserInfo = v.findViewById(R.id.rl_user_info);
        mViewRecharge = v.findViewById(R.id.tv_recharge);
        mViewWithdraw = v.findViewById(R.id.tv_withdraw);
        mViewFundStatistics = v.findViewById(R.id.rl_fund_statistics);
        mViewMyInvest = v.findViewById(R.id.rl_my_invest);
        mViewCoupon = v.findViewById(R.id.rl_coupon);
        mViewInviteFriends = v.findViewById(R.id.rl_invite_friends);
        mViewFeedback = v.findViewById(R.id.rl_feedback);
        mViewSettings = v.findViewById(R.id.rl_settings);

        mIvAvatar = (CircleImageView) v.findViewById(R.id.iv_nav_avatar);
        mTvUserName = (TextView) v.findViewById(R.id.tv_nav_username);
        mIvLevel = (ImageView) v.findViewById(R.id.iv_nav_level);
        mTvBalance = (TextView) v.findViewById(R.id.tv_nav_balance);
        mTvScore = (TextView) v.findViewById(R.id.tv_nav_score);
        mTvAmount = (TextView) v.findViewById(R.id.tv_amount);
        mTvCouponCount = (TextView) v.findViewById(R.id.tv_coupon_count);
    }

    private void bindListener() {
        mSwipeRefreshLayout.setOnPullToRefreshListener(new AdvancedSwipeRefreshLayout.OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a completed pull reloads; the distance and enable callbacks below are left
                // empty.
                loadData();
            }

            @Override
            public void onPullDistance(int distance, int distanceToTriggerSync) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        mViewUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToUserActivity();
            }
        });

        mViewRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToRechargeActivity();
            }
        });

        mViewWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToWithdrawActivity();
            }
        });

        mViewFundStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToFundStatisticsActivity();
            }
        });

        mViewMyInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToMyInvestActivity();
            }
        });

        mViewCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToCouponActivity();
            }
        });

        mViewInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToInviteFriendsActivity();
            }
        });

        mViewFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToFeedbackActivity();
            }
        });

        mViewSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToSettingsActivity();
            }
        });
    }

    /**
     * initData and loadData only forward, so the first load and a pull-to-refresh take the same
     * path into loadUserInfo.
     */
    private void initData() {
        loadData();
    }

    private void initView() {
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    private void loadData() {
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Both overrides call through to UserInfoCallback first, before this fragment touches its
        // views.
        ApiEngine.getInstance().getUserInfo(getActivity(), new UserInfoCallback() {
            @Override
            public void onReceive(BaseResponse baseResponse) {
                super.onReceive(baseResponse);
                // The spinner is stopped in onReceive, so stopping it does not depend on onSuccess
                // being called.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);

                // The server's UserInfo is drawn directly, without being read back from SPS here.
                updateUi(userInfoSingleResultResponse.getData());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null makes updateUi rebuild the summary from SPS, so coming back from another
        // screen shows the stored values.
        updateUi(null);
    }

    private void updateUi(UserInfo userInfo) {
        // A null argument is replaced by a UserInfo filled from SPS, so both the stored and the
        // server path feed the same drawing code.
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setHead_url(SPS.getHeadUrl());
            userInfo.setAuth_identify(SPS.getAuthIdentify());
            userInfo.setRealname(SPS.getRealName());
            userInfo.setUsername(SPS.getUserName());
            userInfo.setIcon_url(SPS.getIconUrl());
            userInfo.setBalance(SPS.getBalance());
            userInfo.setScore(SPS.getScore());
            userInfo.setAmount(SPS.getAmount());
            userInfo.setCoupon_cnt(SPS.getCoupon_cnt());
        }
        // The avatar and the level icon are fetched from their URLs through PicassoUtils into
        // their image views.
        PicassoUtils.loadNetImageWithOkHttp(getActivity(), userInfo.getHead_url(), mIvAvatar);
        // An auth flag of "1" shows the real name and any other value shows the username; the flag
        // must not be null, since equals is called on it.
        if (userInfo.getAuth_identify().equals("1")) {
            mTvUserName.setText(userInfo.getRealname());
        } else {
            mTvUserName.setText(userInfo.getUsername());
        }
        PicassoUtils.loadNetImageWithOkHttp(getActivity(), userInfo.getIcon_url(), mIvLevel);
        mTvBalance.setText(userInfo.getBalance());
        mTvScore.setText(userInfo.getScore());

        mTvAmount.setText(userInfo.getAmount());
        // The coupon count gets the unit 张 appended, so "3" becomes "3张".
        mTvCouponCount.setText(String.format(Locale.getDefault(), "%s张", userInfo.getCoupon_cnt()));
    }

    /**
     * Each turnTo method starts one activity with no extras and no result expected back.
     */
    private void turnToUserActivity() {
        Intent intent = new Intent(getActivity(), UserActivity.class);
        startActivity(intent);
    }

    private void turnToRechargeActivity() {
        Intent intent = new Intent(getActivity(), RechargeActivity.class);
        startActivity(intent);
    }

    private void turnToWithdrawActivity() {
        Intent intent = new Intent(getActivity(), WithdrawCashActivity2.class);
        startActivity(intent);
    }

    private void turnToFundStatisticsActivity() {
        Intent intent = new Intent(getActivity(), FundStatisticsActivity2.class);
        startActivity(intent);
    }

    private void turnToMyInvestActivity() {
        Intent intent = new Intent(getActivity(), InvestHistoryActivity.class);
        startActivity(intent);
    }

    private void turnToCouponActivity() {
        Intent intent = new Intent(getActivity(), CouponActivity.class);
        startActivity(intent);
    }

    private void turnToInviteFriendsActivity() {
        Intent intent = new Intent(getActivity(), InviteFriendsActivity2.class);
        startActivity(intent);
    }

    private void turnToFeedbackActivity() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    private void turnToSettingsActivity() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Page name handed to the base fragment.
     */
    @Override
    protected String getPageName() {
        return "MineFragment";
    }
}
