/*
 * Opens a web page by POSTing a signed string built from business values in the intent extras
 * (amount, project, coupon, record ids and others), merged with login state, to the URL in the
 * WebBundle. onCreate reads the bundle and the extras, sets up the toolbar, and then configWebView
 * installs the clients and settings and sends the single POST. As in WebAutoLoginActivity, page
 * links holding app/.../click markers are turned into native actions. Here, however, the login
 * marker starts LoginActivity without waiting for a result, so the page is not re-posted after a
 * login. JavaScript is paused between onStop and onStart, and the WebView is destroyed with the
 * activity.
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
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.network.ParamWithEncrypt;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.widget.NestedWebView;

import java.util.HashMap;

/**
 * Fuction: 需要登录并在登录后自动执行某项业务
 */
public class WebNeedLoginActivity extends UmengAnalysisActivity {
    private WebView mWebView;
    private Toolbar toolbar;
    private ProgressBar mProgressBar;
    protected WebSettings mWebSettings;
    protected WebBundle webBundle;
    /**
     * Business values copied from the intent extras in initData. A key missing from the extras
     * leaves its field null, and that null is still put into the map in configWebView.
     */
    private String amount;
    private String project_id;
    private String from;
    private String coupon_id;
    private String coupon_type;
    private String id;
    private String invest_log_id;
    private String transfer_log_id;
    /**
     * Intent extras. The null guard in initData makes the business fields load only once per
     * instance.
     */
    private Bundle bundle;
    private boolean isLoadComplete = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView(){
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web);
        toolbar = (Toolbar) findViewById(R.id.tb_web);
    }
    private void bindListener(){

    }

    /**
     * Runs two independent lookups. The WebBundle is read from extras or from a nested bundle, and
     * the business values are read from the extras. If getIntent().getExtras() is null, the second
     * NullPointerException is caught before any field is set, so all of them stay null.
     */
    protected void initData() {
        if(webBundle == null){
            try{
                webBundle = (WebBundle) getIntent().getExtras().getSerializable("web_bundle");
                if(webBundle == null){
                    webBundle = (WebBundle) getIntent().getBundleExtra("bundle").getSerializable("web_bundle");
                }
            }catch (NullPointerException e){
                e.printStackTrace();
                LogUtils.w("WebView初始化信息为空，请检查");
            }
        }
        if(bundle == null){
            try {
                bundle = getIntent().getExtras();
                // Bundle.getString returns null for an absent key, so each field is either the
                // passed string or null.
                amount = bundle.getString("amount");
                project_id = bundle.getString("project_id");
                from = bundle.getString("from");
                coupon_id = bundle.getString("coupon_id");
                coupon_type = bundle.getString("coupon_type");
                id = bundle.getString("id");
                invest_log_id = bundle.getString("invest_log_id");
                transfer_log_id = bundle.getString("transfer_log_id");
            }catch (NullPointerException e){
                e.printStackTrace();
                LogUtils.w("WebView初始化业务信息为空，请检查");
            }
        }

    }

    protected void initView() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.svg_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(!TextUtils.isEmpty(webBundle.getTitle()) ? webBundle.getTitle() : "示例应用");
        }

        mProgressBar.setMax(100);
        configWebView();
        if(mWebView instanceof NestedWebView){
            ((NestedWebView) mWebView).setNestedScrollingEnabled(false);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView(){

        // All eight keys are always put into the map, even when their values are null.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("amount", amount);
        hm.put("project_id", project_id);
        hm.put("from", from);
        hm.put("coupon_id", coupon_id);
        hm.put("coupon_type", coupon_type);
        hm.put("id", id);
        hm.put("invest_log_id", invest_log_id);
        hm.put("transfer_log_id", transfer_log_id);

        // The returned map is cast to HashMap, so it must be a HashMap at run time or a
        // ClassCastException is thrown here.
        HashMap<String, String> params = (HashMap<String, String>) ParamWithEncrypt.deriveParamWithLoginStatus(this, hm);

        // The merged map is turned into a signed string, which is used below as the raw POST body.
        String data = CommonTools.getSignString(params,true);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At exactly 100 the bar is filled and hidden; any lower value shows it again, so
                // a new navigation makes it reappear.
                if (progress == 100){
                    isLoadComplete = true;
                    mProgressBar.setProgress(progress);
                    mProgressBar.setVisibility(View.GONE);
                }else{
                    isLoadComplete = false;
                    mProgressBar.setProgress(progress);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any SSL error cancels the load instead of proceeding, so a page with a
                // certificate problem is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL without one of these markers is loaded in this same WebView rather
                // than being handed to another app.
                if (!url.contains("app/login/click") && !url.contains("app/inviteFriends/click") && !url.contains("app/coupon/click") && !url.contains("xxxxxx")) {
                    view.loadUrl(url);
                } else {
                    // An action link is not loaded: onLoadResource takes its action.
                    onLoadResource(view, url);
                }
                // Returning true keeps the WebView from handling the navigation itself, because
                // both branches above have already dealt with it.
                return true;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires for each resource the page fetches as well as for the
                // action links passed in above. The substring checks run in order, and only the
                // first match acts: close finishes this screen, while back and investList move to
                // other screens through ActivityManagerUtil.
                if (url.contains("app/close/click")){
                    finish();
                }else if (url.contains("app/back/click")){
                    ActivityManagerUtil.getInstance().returnToMainActivity();
                }else if (url.contains("app/login/click")){
                    turnToLoginActivity();
                }else if (url.contains("app/investList/click")){
                    ActivityManagerUtil.getInstance().returnToProjectListFragment();
                }else if (url.contains("app/inviteFriends/click")){
                    // The invite and coupon screens open only when Global reports a logged-in
                    // user; otherwise the login screen opens.
                    if (Global.getIsLogIn()) {
                        turnToInviteFriendsActivity();
                    }else turnToLoginActivity();
                }else if (url.contains("app/coupon/click")){
                    if (Global.getIsLogIn()){
                        turnToCouponActivity();
                    }else turnToLoginActivity();
                }else if (url.contains("xxxxxx")){

                }
                else super.onLoadResource(view, url);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back first walks the WebView history. Only when there is no earlier page does
                // returning false let the activity handle Back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        mWebSettings = mWebView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSavePassword(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAllowFileAccess(false);
        // LOAD_NO_CACHE makes every load fetch from the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDatabaseEnabled(false);
        mWebSettings.setAppCacheEnabled(false);
        String user_agent = mWebSettings.getUserAgentString();
        // The default agent string is kept, and Constant.USER_AGENT is appended after a space.
        mWebSettings.setUserAgentString(user_agent + " " + Constant.USER_AGENT);

        // The POST is sent only when signing produced a non-empty string; otherwise nothing is
        // loaded and the WebView stays blank.
        if(data != null && data.length() > 0){
            // getBytes() encodes the body with the platform default charset. The body goes to the
            // WebBundle's URL, not to a fixed endpoint.
            byte[] postData = data.getBytes();
            mWebView.postUrl(webBundle.getUrl(), postData);
        }
    }

    private void turnToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Started without a request code, so finishing the login does not re-post this page; the
        // only POST is the one in configWebView.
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


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onStart() {
        super.onStart();
        // JavaScript is turned off in onStop and back on here, so scripts don't run while the
        // activity is stopped; the null check covers settings that were never assigned.
        if (mWebSettings != null) {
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
        // Destroying the WebView with the activity releases its internal resources.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
