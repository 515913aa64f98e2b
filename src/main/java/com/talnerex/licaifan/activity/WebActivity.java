/*
 * Shows a web page described by a WebBundle that carries a title, a URL, an agree-button flag and
 * a redirect code. The bundle comes from the intent extras, from a nested "bundle" extra, or is
 * parsed from the intent's data URI. Pages can drive native navigation: URLs containing certain
 * "app/.../click" paths are caught in shouldOverrideUrlLoading or onLoadResource and turned into
 * finishing, returning to main screens, or opening login, invite-friends or coupon screens. Once
 * the page reaches 100% progress, the agree button opens a creditor-right buy or transfer screen,
 * and a success result from it is passed back to this activity's caller. JavaScript is switched on
 * in onStart and off in onStop.
 */
package com.talnerex.licaifan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.TransferKZRInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.constant.RedirectCode;
import com.talnerex.licaifan.constant.RequestCode;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.widget.NestedWebView;

public class WebActivity extends UmengAnalysisActivity {

    private Toolbar     toolbar;
    private WebView     mWebView;
    private Button      mButton;
    private WebSettings mWebSettings;
    private ProgressBar mProgressBar;
    private View        mPlaceHolderView;

    /**
     * Set in initData, then dereferenced by initView, initWebView and onButtonClick.
     */
    private WebBundle webBundle;

    /**
     * Either the intent extras or an empty Bundle, never null after initData. onButtonClick reads
     * its "extra_data" entry.
     */
    private Bundle mBundle;

    /**
     * True only while the last reported progress was 100. It gates onButtonClick, so taps before
     * the page finishes loading do nothing.
     */
    private boolean isLoadComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initActivity();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * initData must run before initView and initWebView because both read webBundle.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
        initWebView();
    }

    private void bindView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web);
        toolbar = (Toolbar) findViewById(R.id.tb_web);
        mPlaceHolderView = findViewById(R.id.place_holder_view_for_button);
        mButton = (Button) findViewById(R.id.btn_web);

    }

    private void bindListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }

    private void initData() {

        mBundle = getIntent().getExtras();
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        webBundle = (WebBundle) mBundle.getSerializable("web_bundle");

        if (webBundle == null) {
            try {
                webBundle = (WebBundle) getIntent().getBundleExtra("bundle").getSerializable("web_bundle");
            } catch (NullPointerException e) {
                String uriString = getIntent().getData().toString();
                int start = uriString.indexOf("http");
                // indexOf returns -1 when there is no "http", and Math.max keeps the substring
                // start at 0 in that case.
                String[] data = uriString.substring(Math.max(start, 0)).split("&&&");
                // Without "http" the URL argument is empty, so initWebView later loads nothing.
                // Without "&&&" the other argument is empty.
                webBundle = new WebBundle(data.length > 1 ? data[1] : "", start >= 0 ? data[0] : "", false, 0);
            }
        }

    }

    private void initView() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.svg_close);
        // An empty or null title falls back to the fixed app title.
        getSupportActionBar().setTitle(!TextUtils.isEmpty(webBundle.getTitle()) ? webBundle.getTitle() : "理财范");
        if (webBundle.isShowAgreeButton()) {
            mButton.setVisibility(View.VISIBLE);
            mPlaceHolderView.setVisibility(View.VISIBLE);
        }

        /*********** 当WebView在NestedScrollView中时需加入此代码 **************/
        if (mWebView instanceof NestedWebView) {
            NestedWebView webView = (NestedWebView) mWebView;
            webView.setNestedScrollingEnabled(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden. Any other value shows the bar with a max of 100 and
                // the current progress.
                if (progress == 100) {
                    isLoadComplete = true;
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    isLoadComplete = false;
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setMax(100);
                    mProgressBar.setProgress(progress);
                    super.onProgressChanged(view, progress);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page whose certificate has an error is not loaded at all.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                if (url.contains("tel:")) {
                    new MaterialDialog.Builder(WebActivity.this)
                            .title("拨打理财范客服电话：")
                            .content("    4000-000-000")
                            .widgetColor(getResources().getColor(R.color.accent))
                            .positiveText("确定")
                            .positiveColor(getResources().getColor(R.color.accent))
                            .negativeText("取消")
                            .negativeColor(getResources().getColor(R.color.accent))
                            .canceledOnTouchOutside(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                }
                            })
                            .show();
                } else if (url.contains("app/login/click") ||
                        url.contains("app/inviteFriends/click") ||
                        url.contains("app/coupon/click") ||
                        url.contains("xxxxxx")) {
                    // 不加载，交给onLoadResource()处理
                    onLoadResource(view, url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

                // 根据url控制，实现跳转
                if (url.contains("app/close/click")) {
                    finish();
                } else if (url.contains("app/back/click")) {
                    ActivityManagerUtil.getInstance().returnToMainActivity();
                } else if (url.contains("app/login/click")) {
                    turnToLoginActivity();
                } else if (url.contains("app/investList/click")) {
                    ActivityManagerUtil.getInstance().returnToProjectListFragment();
                } else if (url.contains("app/inviteFriends/click")) {
                    // Invite friends and coupons both need a logged-in user. Otherwise the login
                    // screen opens instead.
                    if (Global.getIsLogIn()) {
                        turnToInviteFriendsActivity();
                    } else {
                        turnToLoginActivity();
                    }
                } else if (url.contains("app/coupon/click")) {
                    if (Global.getIsLogIn()) {
                        turnToCouponActivity();
                    } else {
                        turnToLoginActivity();
                    }
                } else if (!url.contains("xxxxxx")) {
                    super.onLoadResource(view, url);
                }
            }
        });

        // Back first walks the WebView history. When there is no history, returning false lets the
        // activity handle back and close.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        mWebSettings = mWebView.getSettings();
        // setMixedContentMode exists only from API 21, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        mWebSettings.setLoadWithOverviewMode(true);
        // Passwords, file access, database storage and app cache are all turned off, and
        // LOAD_NO_CACHE makes each load go to the network.
        mWebSettings.setSavePassword(false);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDatabaseEnabled(false);
        mWebSettings.setAppCacheEnabled(false);

        String user_agent = mWebSettings.getUserAgentString();
        // Appends the app's marker to the default user agent so that pages can tell they run
        // inside this app.
        mWebSettings.setUserAgentString(user_agent + " " + Constant.USER_AGENT);

        // A null or empty URL leaves the WebView blank.
        if (webBundle.getUrl() != null && webBundle.getUrl().length() > 0) {
            mWebView.loadUrl(webBundle.getUrl());
        }

    }

    /**
     * Unknown redirect codes do nothing. The buy path forwards "extra_data" unchanged as
     * "transfer_info". The transfer path needs a TransferKZRInfo and passes its invest id and
     * available amount. If that entry is null, the transfer path does nothing.
     */
    protected void onButtonClick() {

        if (isLoadComplete) {
            Bundle bundle = new Bundle();
            switch (webBundle.getRedirectCode()) {
                case RedirectCode.GO_TO_BUY_TRANSFER_ACTIVITY:
                    bundle.putSerializable("transfer_info", mBundle.getSerializable("extra_data"));
                    Intent intent = new Intent(WebActivity.this, CreditorRightBuyActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RequestCode.GO_TO_BUY_TRANSFER_SET_AMOUNT_ACTIVITY);
                    break;
                case RedirectCode.GO_TO_DO_TRANSFER_ACTIVITY:
                    TransferKZRInfo transferKZRInfo = (TransferKZRInfo) mBundle.getSerializable("extra_data");
                    if (transferKZRInfo != null) {
                        bundle.putString("invest_id", transferKZRInfo.getInvest_id());
                        bundle.putString("amount", transferKZRInfo.getAvailable_amount());
                        Intent intent1 = new Intent(WebActivity.this, CreditorRightSetTransferAmountActivity.class);
                        intent1.putExtras(bundle);
                        startActivityForResult(intent1, RequestCode.GO_TO_TRANSFER_SET_AMOUNT_ACTIVITY);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the matching success code finishes this page, and that same code goes back to the
        // caller. Any other result leaves the page open.
        switch (requestCode) {
            case RequestCode.GO_TO_TRANSFER_SET_AMOUNT_ACTIVITY:
                if (resultCode == ResultCode.DO_TRANSFER_SUCCESS) {
                    setResult(resultCode);
                    WebActivity.this.finish();
                }
                break;
            case RequestCode.GO_TO_BUY_TRANSFER_SET_AMOUNT_ACTIVITY:
                if (resultCode == ResultCode.BUY_TRANSFER_SUCCESS) {
                    setResult(resultCode);
                    WebActivity.this.finish();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void turnToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void turnToInviteFriendsActivity() {
        Intent intent = new Intent(this, InviteFriendsActivity2.class);
        startActivity(intent);
    }

    private void turnToCouponActivity() {
        Intent intent = new Intent(this, CouponActivity.class);
        startActivity(intent);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onStart() {
        super.onStart();
        if (mWebSettings != null) {
            // Re-enables the scripts that onStop turned off, so a page left in the background runs
            // no scripts until it is visible again.
            mWebSettings.setJavaScriptEnabled(true);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Runs after super.onDestroy and releases the WebView's resources, so the view must
            // not be used after this.
            mWebView.destroy();
        }
    }
}
