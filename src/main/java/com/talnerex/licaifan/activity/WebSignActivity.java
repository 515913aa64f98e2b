/*
 * Shows a web page whose content is requested with signed, encrypted data, and lets the page
 * control the app by loading special app addresses. onCreate binds the views, resolves the
 * WebBundle and the business extras, and sets up the toolbar and WebView. It then posts the
 * encrypted params to the bundle's url. Navigations offered to shouldOverrideUrlLoading, and each
 * resource the page loads, pass through handleAppUrl. That method can close the screen, jump to
 * app screens or open login. A successful login comes back through onActivityResult and posts the
 * page again. JavaScript is off while the activity is stopped.
 */
package com.talnerex.licaifan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.network.ParamWithEncrypt;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.widget.NestedWebView;

import java.util.HashMap;

/**
 * Fuction: 需要签名加密的网页（支付、充值、提现、银行卡、积分商城等）
 * The page is loaded by POSTing {@code data=<RSA-encrypted, signed params with login status>}
 * to the WebBundle's url; the business params come from the Intent extras.
 */
public class WebSignActivity extends UmengAnalysisActivity {

    /**
     * Request code for the login screen. onActivityResult reposts the page only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_LOGIN = 1;

    /**
     * Subclasses (ScoreStoreActivity) may set it before super.onCreate; otherwise it is read from
     * the extras "web_bundle", or from the nested Bundle extra "bundle".
     */
    protected WebBundle webBundle;
    /**
     * Kept so that onStart and onStop can switch JavaScript on and off. It is null until
     * configWebView runs.
     */
    protected WebSettings mWebSettings;

    private Toolbar mToolbar;
    private WebView mWebView;
    private ProgressBar mPbWeb;

    // 业务参数，与 WebNeedLoginActivity 相同的 extras 名称
    private final HashMap<String, String> mBusinessParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. initData must resolve webBundle before initView reads
        // its title and before loadPage reads its url. The WebView clients must also be set before
        // the first post goes out.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        bindView();
        initData();
        initView();
        configWebView();
        loadPage();
    }

    private void bindView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mPbWeb = (ProgressBar) findViewById(R.id.pb_web);
        mToolbar = (Toolbar) findViewById(R.id.tb_web);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // A webBundle already set by a subclass is kept. Otherwise the top-level extra is tried
        // first, then the same key inside the nested "bundle" extra.
        if (webBundle == null && extras != null) {
            webBundle = (WebBundle) extras.getSerializable(WebBundle.serializableKey);
            if (webBundle == null && extras.getBundle("bundle") != null) {
                webBundle = (WebBundle) extras.getBundle("bundle").getSerializable(WebBundle.serializableKey);
            }
        }
        if (webBundle == null) {
            LogUtils.w("WebView初始化信息为空，请检查");
            // When no bundle is found, an empty WebBundle is used so that later reads of its title
            // and url do not hit null.
            webBundle = new WebBundle("", "");
        }

        if (extras != null) {
            String[] keys = {"amount", "project_id", "from", "coupon_id", "coupon_type", "id",
                    "invest_log_id", "transfer_log_id"};
            for (String key : keys) {
                // Each key is put even when it is absent from the extras, so a missing extra
                // appears in the map with a null value.
                mBusinessParams.put(key, extras.getString(key));
            }
        }
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.svg_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // An empty or missing title shows 理财范 in its place.
            actionBar.setTitle(!TextUtils.isEmpty(webBundle.getTitle()) ? webBundle.getTitle() : "理财范");
        }

        // Matches the 0 to 100 range that onProgressChanged reports.
        mPbWeb.setMax(100);
        if (mWebView instanceof NestedWebView) {
            ((NestedWebView) mWebView).setNestedScrollingEnabled(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                mPbWeb.setProgress(progress);
                // The bar hides once progress reaches 100, and shows again when a new load reports
                // less.
                mPbWeb.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with a bad certificate is not
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating to an app address it has
                // handled. For other URLs it returns false and the page loads normally.
                return handleAppUrl(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Resource loads are checked as well, so an app address that the page requests,
                // and does not only navigate to, still reaches handleAppUrl.
                if (!handleAppUrl(url)) {
                    super.onLoadResource(view, url);
                }
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back first steps back through the page history. Only when there is no history
                // does the key go on to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });

        mWebSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode exists from API 21 on. Here it stops an https page from loading
            // http resources.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        // Saved passwords, file access, database storage and the app cache are all off, and every
        // load skips the cache.
        mWebSettings.setSavePassword(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDatabaseEnabled(false);
        mWebSettings.setAppCacheEnabled(false);
        String userAgent = mWebSettings.getUserAgentString();
        // The app's marker is appended to the default user agent rather than replacing it.
        mWebSettings.setUserAgentString(userAgent + " " + Constant.USER_AGENT);
    }

    /**
     * Signs and encrypts the params with the current login status (tokens change after a login)
     * and posts them. Nothing is posted without an RSA public key; ParamWithEncrypt then toasts.
     */
    private void loadPage() {
        // Signing runs on every call, so a repost after login carries the new login status.
        String data = ParamWithEncrypt.deriveEncryptParamWithLoginStatus(this, mBusinessParams);
        if (data != null) {
            // The body is sent as data=<value>. Nothing is posted when signing returns null.
            mWebView.postUrl(webBundle.getUrl(), ("data=" + data).getBytes());
        }
    }

    /**
     * 网页通过加载 app/xxx/click 地址通知 App；返回 true 表示已处理
     */
    private boolean handleAppUrl(String url) {
        // The checks run in this order and the first contained address wins. A URL that matches
        // none returns false, leaving it to the WebView.
        if (url.contains(Api.NATIVE_CLOSE_WEB_VIEW)) {
            finish();
        } else if (url.contains(Api.NATIVE_RETURN_TO_MAIN_ACTIVITY)) {
            ActivityManagerUtil.getInstance().returnToMainActivity();
        } else if (url.contains(Api.NATIVE_GO_TO_LOGIN)) {
            turnToLoginActivity();
        } else if (url.contains(Api.NATIVE_GO_TO_PROJECT_LIST)) {
            ActivityManagerUtil.getInstance().returnToProjectListFragment();
        } else if (url.contains(Api.NATIVE_GO_TO_INVITE_FRIEND)) {
            // The invite and coupon screens need a login. Without one, the login screen opens for
            // a result instead.
            if (Global.getIsLogIn()) {
                startActivity(new Intent(this, InviteFriendsActivity2.class));
            } else {
                turnToLoginActivity();
            }
        } else if (url.contains(Api.NATIVE_GO_TO_COUPON)) {
            if (Global.getIsLogIn()) {
                startActivity(new Intent(this, CouponActivity.class));
            } else {
                turnToLoginActivity();
            }
        } else {
            return false;
        }
        return true;
    }

    private void turnToLoginActivity() {
        // Opened for a result so that a successful login can repost the page.
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录后用新的 token 重新打开网页
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            loadPage();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onStart() {
        super.onStart();
        if (mWebSettings != null) {
            // JavaScript is on only while the activity is started; onStop turns it off again.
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
            // The WebView is destroyed to release its resources once the activity is gone.
            mWebView.destroy();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
