/*
 * Builds the about screen, which shows the build's version name and wires four rows to actions.
 * Feedback opens a separate activity, and the support-phone row opens a confirm dialog whose
 * positive button hands the number to the dialer. Online support opens an in-app web page, and
 * check-update is delegated to an UpdateUtils created with this activity. initActivity fixes the
 * order: views are looked up before listeners are attached, and the update helper exists before
 * any click can reach it.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.BuildConfig;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.utils.UpdateUtils;

/**
 * 关于
 */
public class AboutActivity extends UmengAnalysisActivity {

    /**
     * Opened inside WebActivity, not an external browser; see getOnlineSupport.
     */
    private static final String ONLINE_USER_SUPPORT_URL = "http://chat16.live800.com" +
            "/live800/chatClient/chatbox.jsp?companyID=COMPANY_ID&configID=CONFIG_ID&jid=JID";
    /**
     * Raw digits used to build the tel: URI; the dashed form below is only shown in the dialog, so
     * the two must be changed together.
     */
    private static final String TELEPHONE_NUMBER = "4000000000";
    private static final String TELEPHONE_NUMBER_TO_DISPLAY = "4000-000-000";
    private TextView mTvCurrentVersion;
    private RelativeLayout mBtnFeedback;
    private RelativeLayout mBtnContactSupportTeam;
    private TextView mBtnCheckUpdate;
    private View mBtnOnlineSupport;
    private String mNewVersion;
    private String mNewVersionInfo;
    private String mIsForcedUpdate;
    /**
     * Created in initData, after bindListener has run; the listener only dereferences it when
     * tapped, so attaching the listener first is fine.
     */
    private UpdateUtils mUpdateUtils;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initActivity();
    }

    /**
     * bindView must run first because every later step uses the views it finds.
     */
    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mTvCurrentVersion = (TextView) findViewById(R.id.about_version_tv);
        mBtnFeedback = (RelativeLayout) findViewById(R.id.about_suggest_bt);
        mBtnContactSupportTeam = (RelativeLayout) findViewById(R.id.about_dail_customer_bt);
        mBtnOnlineSupport = findViewById(R.id.online_support);
        mBtnCheckUpdate = (TextView) findViewById(R.id.about_checkversion_bt);
    }

    private void bindListener() {
        mBtnFeedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendFeedback();
            }
        });
        mBtnContactSupportTeam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showContactSupportTeamDialog();
            }
        });
        mBtnOnlineSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getOnlineSupport();
            }
        });
        mBtnCheckUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mUpdateUtils.checkUpdate();
            }
        });
    }

    private void initData() {
        mUpdateUtils = new UpdateUtils(this);
    }

    private void initView() {
        //ToolBar
        Toolbar toolBar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolBar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("关于");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The label comes from the generated build constants, so it changes only with a new build,
        // not from any server data.
        String currentVersionName = BuildConfig.VERSION_NAME;
        mTvCurrentVersion.setText(currentVersionName);
    }

    private void sendFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only the positive button dials; the
     * negative button just closes the dialog.
     */
    private void showContactSupportTeamDialog() {
        new MaterialDialog.Builder(this)
                .title("示例公司客服电话：")
                .content(TELEPHONE_NUMBER_TO_DISPLAY)
                .widgetColor(getResources().getColor(R.color.accent))
                .positiveText("拨打")
                .positiveColor(getResources().getColor(R.color.accent))
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.accent))
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog,
                                                  @NonNull DialogAction which) {
                        dialSupportNumber();
                    }
                })
                .show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed.
     */
    private void dialSupportNumber() {
        Intent supportIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                TELEPHONE_NUMBER));
        supportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(supportIntent);
    }

    /**
     * Title and URL travel as a WebBundle under the "web_bundle" extra; WebActivity must read the
     * same key.
     */
    private void getOnlineSupport() {
        WebBundle bundle = new WebBundle("在线咨询", ONLINE_USER_SUPPORT_URL);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_bundle", bundle);
        startActivity(intent);
    }

    /**
     * Returns the fixed page name the base class asks for.
     */
    @Override protected String getPageName() {
        return "AboutActivity";
    }

}
