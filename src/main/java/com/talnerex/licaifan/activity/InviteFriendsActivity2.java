/*
 * Shows the signed-in user's invite-reward figures and lets them send an invite through ShareSDK
 * channels, SMS or the clipboard. onCreate binds the views, attaches listeners, initialises
 * ShareSDK and starts the first fetch, then sets up the toolbar and refresh styling. The fetched
 * InviteShareInfo is kept in mInviteShareInfo, which feeds both the figures drawn by updateUi and
 * every share action; pull-to-refresh repeats the same fetch and overwrites it. The share actions
 * and copyUrl do nothing while that field is null, so taps before the first successful load are
 * ignored. Whenever the screen resumes with SPS.getIsNeedSinaPay() true, a DialogTrusteeship is
 * shown, and cancelling it closes the screen.
 */
package com.talnerex.licaifan.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.InviteShareInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.view.DialogTrusteeship;

public class InviteFriendsActivity2 extends UmengAnalysisActivity {

    private TextView mTvTotalBonus;
    private TextView mTvBonusOfInviting;
    private TextView mTvBonusOfThanks;
    private TextView mTvCountOfFriend;
    private View mBtnDetailOfInviting;
    private View mBtnDetailOfThanks;
    private View mBtnDetailOfFriend;
    private TextView mTvInviteFriendDesc;
    private View mBtnRule;
    private View mBtnWechat;
    private View mBtnWechatTimeline;
    private View mBtnQZone;
    private View mBtnQQ;
    private View mBtnSms;
    private View mBtnCopyUrl;
    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last successful invite-info response, null until a load succeeds; the share paths check it
     * before reading any field.
     */
    private InviteShareInfo mInviteShareInfo;
    /**
     * Created on the first resume that needs it and reused after that; onDestroy dismisses it so
     * it does not outlive the activity.
     */
    DialogTrusteeship mDialogTrusteeship;

    @Override
    protected String getPageName() {
        return "InviteFriendsActivity2";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends2);
        // bindView must come first, because setListener and initView dereference the fields it
        // fills and would throw on a null view.
        bindView();
        setListener();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only on create, so the dialog appears again when the user
        // comes back while the flag is still set; the cancel listener is set again each time and
        // finishes the activity.
        if (SPS.getIsNeedSinaPay()) {
            if (mDialogTrusteeship == null)
                mDialogTrusteeship = new DialogTrusteeship(this);
            mDialogTrusteeship.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            mDialogTrusteeship.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogTrusteeship != null)
            mDialogTrusteeship.dismiss();
    }

    private void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_include);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mTvTotalBonus = (TextView) findViewById(R.id.tv_total_bonus);
        mTvBonusOfInviting = (TextView) findViewById(R.id.tv_bonus_of_inviting);
        mTvBonusOfThanks = (TextView) findViewById(R.id.tv_bonus_of_thanks);
        mTvCountOfFriend = (TextView) findViewById(R.id.tv_count_of_friend);
        mBtnDetailOfInviting = findViewById(R.id.btn_detail_of_inviting);
        mBtnDetailOfThanks = findViewById(R.id.btn_detail_of_thanks);
        mBtnDetailOfFriend = findViewById(R.id.btn_detail_of_friend);

        mTvInviteFriendDesc = (TextView) findViewById(R.id.tv_invite_friend_desc);

        mBtnRule = findViewById(R.id.btn_rule);

        mBtnWechat = findViewById(R.id.btn_invite_by_wechat);
        mBtnWechatTimeline = findViewById(R.id.btn_invite_by_timeline);
        mBtnQZone = findViewById(R.id.btn_invite_by_qzone);
        mBtnQQ = findViewById(R.id.btn_invite_by_qq);
        mBtnSms = findViewById(R.id.btn_invite_by_sms);
        mBtnCopyUrl = findViewById(R.id.btn_copy_url);
    }

    private void setListener() {
        // A pull reloads the same invite info; the spinner is stopped by updateUi on success, or
        // by the error and failure callbacks.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mBtnDetailOfInviting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailOfInviting();
            }
        });
        mBtnDetailOfThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailOfThanks();
            }
        });
        // The friend-count button opens the same inviting-bonus detail screen as the
        // inviting-bonus button.
        mBtnDetailOfFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailOfInviting();
            }
        });
        mBtnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvitingRule();
            }
        });
        mBtnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteByWechat();
            }
        });
        mBtnWechatTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteByWechatTimeline();
            }
        });
        mBtnQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteByQZone();
            }
        });
        mBtnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteByQQ();
            }
        });
        mBtnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteBySms();
            }
        });
        mBtnCopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUrl();
            }
        });
    }

    private void initData() {
        // ShareSDK is initialised here, before any share button can build an OnekeyShare.
        ShareSDK.initSDK(this);
        loadData();
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("合伙人计划");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    /**
     * Fetches invite info for the user id stored in SPS. On success the response data replaces
     * mInviteShareInfo and updateUi redraws. On error or failure only the spinner stops, so the
     * earlier figures and share content stay in place.
     */
    private void loadData() {
        ApiEngine.getInstance().getInviteFriendInfo(this, SPS.getUserId(), new ApiCallback<SingleResultResponse<InviteShareInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<InviteShareInfo> inviteShareInfoSingleResultResponse) {
                super.onSuccess(inviteShareInfoSingleResultResponse);
                mInviteShareInfo = inviteShareInfoSingleResultResponse.getData();
                updateUi();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Copies five text values from the response straight into their views; when the response
     * carried no data, nothing is changed.
     */
    private void updateUi() {
        if (mInviteShareInfo != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mTvTotalBonus.setText(mInviteShareInfo.getTotal_award());
            mTvBonusOfInviting.setText(mInviteShareInfo.getInvite_award());
            mTvBonusOfThanks.setText(mInviteShareInfo.getThank_award());
            mTvCountOfFriend.setText(mInviteShareInfo.getValid_number());
            mTvInviteFriendDesc.setText(mInviteShareInfo.getInvite_txt());
        }
    }

    private void showDetailOfInviting() {
        final Intent intent = new Intent(this, InviteFriendsInvitingBonusActivity.class);
        startActivity(intent);

    }

    private void showDetailOfThanks() {
        final Intent intent = new Intent(this, InviteFriendsThanksBonusActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the rule page in WebSignActivity. A WebBundle holding the title and Api.BASE_URL plus
     * the rule path travels as a serializable extra under "web_bundle", the key the receiving
     * screen has to read.
     */
    private void showInvitingRule() {
        final Bundle bundle = new Bundle();
        final WebBundle webBundle = new WebBundle("邀请规则", Api.BASE_URL + "appapi/inviterule");
        bundle.putSerializable("web_bundle", webBundle);
        final Intent intent = new Intent(this, WebSignActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Both chat-client actions look for the com.tencent.mm package first and show installAlert
     * when it is absent; otherwise showShare builds the card, and showShare returns without
     * sharing while mInviteShareInfo is null.
     */
    private void inviteByWechat() {
        final boolean haveWechat = CommonTools.checkApkExist(this, "com.tencent.mm");
        if (!haveWechat) {
            installAlert("微信");
        } else {
            showShare(true, Wechat.NAME);
        }
    }

    private void inviteByWechatTimeline() {
        final boolean haveWechat = CommonTools.checkApkExist(this, "com.tencent.mm");
        if (!haveWechat) {
            installAlert("微信");
        } else {
            showShare(true, WechatMoments.NAME);
        }
    }

    /**
     * Unlike inviteByQQ, this share also sets a comment from the SMS text, a site name, and a site
     * URL pointing at the invite link. The info null check comes before the client check, so no
     * install prompt appears until data has loaded.
     */
    private void inviteByQZone() {
        if (mInviteShareInfo != null) {
            final boolean haveQQ = CommonTools.checkApkExist(this, "com.tencent.mobileqq");
            if (!haveQQ) {
                installAlert("手机QQ");
            } else {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(mInviteShareInfo.getOther_title());
                oks.setTitleUrl(mInviteShareInfo.getInvite_url());
                oks.setText(mInviteShareInfo.getOther_content());
                oks.setImageUrl(mInviteShareInfo.getOther_imgurl());
                oks.setComment(mInviteShareInfo.getSms_content());
                oks.setSite("示例应用");
                oks.setSiteUrl(mInviteShareInfo.getInvite_url());
                oks.setPlatform(QZone.NAME);
                oks.show(this);
            }
        }

    }

    /**
     * Shares title, title link, text and image to the QQ platform once the com.tencent.mobileqq
     * package is found.
     */
    private void inviteByQQ() {
        if (mInviteShareInfo != null) {
            final boolean haveQQ = CommonTools.checkApkExist(this, "com.tencent.mobileqq");
            if (!haveQQ) {
                installAlert("手机QQ");
            } else {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(mInviteShareInfo.getOther_title());
                oks.setTitleUrl(mInviteShareInfo.getInvite_url());
                oks.setText(mInviteShareInfo.getOther_content());
                oks.setImageUrl(mInviteShareInfo.getOther_imgurl());
                oks.setPlatform(QQ.NAME);
                oks.show(this);
            }
        }
    }

    /**
     * The SMS path needs no installed-app check and sends only the SMS text.
     */
    private void inviteBySms() {
        if (mInviteShareInfo != null) {
            OnekeyShare oks = new OnekeyShare();
            oks.setText(mInviteShareInfo.getSms_content());
            oks.setPlatform(ShortMessage.NAME);
            oks.show(this);
        }
    }

    /**
     * Shows the confirmation dialog, then places the trimmed SMS text on the clipboard through the
     * text-only ClipboardManager setter.
     */
    private void copyUrl() {
        if (mInviteShareInfo != null) {
            new MaterialDialog.Builder(this)
                    .title("复制成功")
                    .content("请粘贴发送给你的好友")
                    .positiveText("确认")
                    .show();
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(mInviteShareInfo.getSms_content().trim());
        }
    }

    // 含有标题的、概述的、图片的、网络的分享
    private void showShare(boolean silent, String platform) {
        // Builds one card from title, text, image and invite URL for either chat platform.
        // setDialogMode and disableSSOWhenAuthorize are OnekeyShare display and authorisation
        // options. When platform is null, no target is fixed.
        if (mInviteShareInfo != null) {
            final OnekeyShare oks = new OnekeyShare();
            oks.setTitle(mInviteShareInfo.getOther_title());
            oks.setText(mInviteShareInfo.getOther_content());
            oks.setImageUrl(mInviteShareInfo.getOther_imgurl());
            oks.setUrl(mInviteShareInfo.getInvite_url());
            oks.setDialogMode();
            oks.disableSSOWhenAuthorize();
            if (platform != null) {
                oks.setPlatform(platform);
            }
            oks.show(this);
        }
    }

    /**
     * Tells the user the named client is not installed. Outside taps do not close this dialog.
     */
    private void installAlert(String apkName) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("您目前还没有安装" + apkName + "!")
                .widgetColor(getResources().getColor(R.color.accent))
                .positiveText("确认")
                .positiveColor(getResources().getColor(R.color.accent))
                .canceledOnTouchOutside(false)
                .show();
    }
}
