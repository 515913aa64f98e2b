/*
 * Shows one web page described by a WebBundle, either from HTML already held in the bundle or by
 * loading its url. init reads the bundle before the views exist. initViews then sets the header
 * texts from it, configures the WebView and calls loadPage. When a public key is stored, the url
 * gets a POST of the login params built from it; otherwise it is opened with a plain load. The
 * header back area and the hardware back key both step back through the page history before
 * leaving the screen.
 */
package com.talnerex.licaifan.activity.v2.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.SPService;

import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Web page that needs the user's login (bank card, score store, guides): the WebBundle's url is
 * posted the signed, encrypted login params, or the HTML already fetched (WebBundle.getHtml) is
 * shown. The WebBundle comes as "web_bundle" in the extras or in the nested "bundle" extra.
 */
@EActivity(R.layout.v2_activity_web_page)
public class HTMLStringWebviewActivity extends BaseActivity {
    @ViewById(R.id.pb)
    protected ProgressBar pb;
    @ViewById(R.id.webview)
    protected WebView mWebView;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;

    private WebBundle webBundle;

    @AfterInject
    void init() {
        Bundle extras = getIntent().getExtras();
        // Looks first for the top-level "web_bundle" extra, then inside the nested "bundle" extra,
        // so callers can pass it either way.
        webBundle = (WebBundle) extras.getSerializable("web_bundle");
        if (webBundle == null) {
            webBundle = (WebBundle) extras.getBundle("bundle").getSerializable("web_bundle");
        }
    }

    @AfterViews
    void initViews() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        // Null or empty header texts from the bundle fall back to the default labels.
        top_left_txt.setText(TextUtils.isEmpty(webBundle.getTopLeft()) ? "返回" : webBundle.getTopLeft());
        title_recent.setText(TextUtils.isEmpty(webBundle.getTitle()) ? "示例应用" : webBundle.getTitle());
        configWebview();
        loadPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebview() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar runs 0 to 100. It hides at 100 and shows again as soon as the next page
                // reports lower progress.
                pb.setMax(100);
                pb.setProgress(newProgress);
                pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, so navigation stays on this screen and
                // builds the history that back uses.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed, and only while there is history.
                // Returning false otherwise lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        // A wide viewport with overview mode scales pages laid out wider than the screen down to
        // fit it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Without a login (or a public key) there are no signed params, and the url is opened plainly.
     */
    private void loadPage() {
        // HTML in the bundle takes precedence over fetching. The url then serves only as the base
        // for relative links, such as image paths inside that HTML.
        if (webBundle.getHtml() != null) {
            mWebView.loadDataWithBaseURL(webBundle.getUrl(), webBundle.getHtml(), "text/html", "utf-8", null);
            return;
        }
        String pubKey = new SPService(this).getPubKey();
        // Without a stored public key, no params are built at all.
        AjaxParams params = pubKey == null ? null
                : AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(this, null, pubKey);
        if (params == null) {
            mWebView.loadUrl(webBundle.getUrl());
        } else {
            // The params string is sent as the body of a POST to the url.
            mWebView.postUrl(webBundle.getUrl(), params.getParamString().getBytes());
        }
    }

    @Click(R.id.top_head_container)
    void back() {
        // Steps back in page history first and closes only from the first page, whereas the left
        // text closes at once.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Click(R.id.top_left_txt)
    void close() {
        finish();
    }
}
