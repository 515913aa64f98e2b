/*
 * Hosts a web page described by a WebBundle passed in the starting intent. It shows load progress
 * and can offer an agree button that forwards to a transfer screen. init reads the WebBundle and
 * its companion Bundle before views are bound. initViews then configures the WebView, which starts
 * loading the URL, fills the title bar and toggles the agree button, so webBundle must already be
 * set when initViews runs. The progress callback maintains isLoadComplete, which agreeAndNextStep
 * checks before redirecting by the bundle's redirect code, and a matching result from the
 * set-amount screen closes this activity.
 */
package com.talnerex.licaifan.activity.v2.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.activity.v2.TransferSetAmountActvity_;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.TransferKZRInfo;
import com.talnerex.licaifan.clfconstant.v2.RedirectCode;
import com.talnerex.licaifan.clfconstant.v2.RequestCode;
import com.talnerex.licaifan.clfconstant.v2.ResultCode;
import com.talnerex.licaifan.fragment.BuyTansferSetAmountFragment;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_web_page)
public class WebviewBaseActivity2 extends BaseActivity {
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
    @ViewById(R.id.btn_agree)
    protected Button btn_agree;

    /**
     * The Bundle the WebBundle was read from; agreeAndNextStep reads extra_data from it, so both
     * must come from the same place.
     */
    private Bundle bundle;
    private WebBundle webBundle;

    /**
     * Written only by onProgressChanged; agreeAndNextStep ignores taps while it is false.
     */
    private boolean isLoadComplete = false;//标记网页是否加载完成

    /**
     * Runs before the views are injected. It first looks for web_bundle directly in the extras; if
     * that is absent it switches to the nested Bundle under the key bundle and takes both fields
     * from there. Callers must put a WebBundle in one of these two places, because every step of
     * initViews reads it.
     */
    @AfterInject
    void init() {
        //两种方式传参数，使用bundle对象
        bundle = getIntent().getExtras(); // extra_data sits beside web_bundle (agreeAndNextStep)
        webBundle = (WebBundle) getIntent().getExtras().getSerializable("web_bundle");
        if (webBundle == null) {
            bundle = getIntent().getBundleExtra("bundle");
            webBundle = (WebBundle) getIntent().getBundleExtra("bundle").getSerializable("web_bundle");
        }
    }

    @AfterViews
    void initViews() {
        // Loading starts inside configWebview, so the clients it installs are in place before the
        // first page begins.
        configWebview();
        initTitleBar();
        renderView();
    }

    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        // A null or empty title from the bundle falls back to the fixed default text.
        title_recent.setText(TextUtils.isEmpty(webBundle.getTitle()) ? "示例应用" : webBundle.getTitle());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebview() {
        //配置WebClient和WebView
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Delegates to the default handling for confirm dialogs.
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载进度管理
                if (newProgress == 100) {
                    isLoadComplete = true;
                    pb.setVisibility(View.GONE);
                } else {
                    isLoadComplete = false;
                    pb.setVisibility(View.VISIBLE);
                    // WebView reports progress from 0 to 100, so a max of 100 lets the value be
                    // shown as given; for example, 40 fills 40 percent of the bar.
                    pb.setMax(100);
                    pb.setProgress(newProgress);
                    super.onProgressChanged(view, newProgress);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a toast is shown; the WebView stays on the page that failed.
                showShortToast("网页错误：" + description);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsumed = false;
                // The ACTION_DOWN check gives one history step per press instead of two (down and
                // up). When there is no history the key is not consumed, so the activity handles
                // it as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    isConsumed = true;
                }
                return isConsumed;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Wide viewport with overview mode lays pages out at their own width and zooms out to fit
        // the screen; zoom support lets the user zoom back in.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Must come after the two clients are set, or progress and errors of this first load would
        // be missed.
        mWebView.loadUrl(webBundle.getUrl());
    }

    private void renderView() {
        // The agree button appears only for pages whose WebBundle asks for it.
        btn_agree.setVisibility(webBundle.isShowAgreeButton() ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.top_head_container)
    void back() {
        // The title-bar back button mirrors the hardware back key: it steps back through web
        // history first and finishes the activity only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Click(R.id.top_left_txt)
    void close() {
        // Finishes regardless of any web history.
        finish();
    }

    /**
     * 同意并下一步（如：协议页）
     * 通过redirectCode区分跳转
     */
    @Click(R.id.btn_agree)
    void agreeAndNextStep() {
        // Taps before the page has fully loaded do nothing.
        if (!isLoadComplete) {
            return;
        }
        Bundle redirectBundle = new Bundle();
        // Redirect codes other than the two handled below do nothing.
        switch (webBundle.getRedirectCode()) {
            case RedirectCode.GO_TO_BUY_TANSFER_FRAGMENT:
                // extra_data is passed on unchanged under the key transfer_info.
                redirectBundle.putSerializable("transfer_info", bundle.getSerializable("extra_data"));
                SharedFragmentActivity.startFragmentActivity(this, BuyTansferSetAmountFragment.class, redirectBundle);
                break;
            case RedirectCode.GO_TO_DO_TANSFER_ACTIVITY:
                // For this redirect code, extra_data must be a TransferKZRInfo, because it is cast
                // and read directly.
                TransferKZRInfo transferKZRInfo = (TransferKZRInfo) bundle.getSerializable("extra_data");
                redirectBundle.putString("invest_id", transferKZRInfo.getInvest_id());
                redirectBundle.putString("amount", transferKZRInfo.getAvailable_amount());
                // Opened for a result with this request code so that onResult below receives the
                // outcome.
                openActivity(TransferSetAmountActvity_.class, redirectBundle, RequestCode.GO_TO_TRANSFER_SET_AMOUNT_ACTIVITY);
                break;
            default:
                break;
        }
    }

    @OnActivityResult(RequestCode.GO_TO_TRANSFER_SET_AMOUNT_ACTIVITY)//设置金额页返回8006时关闭当前页
    void onResult(int resultCode) {
        // Any other result code leaves this page open.
        if (resultCode == ResultCode.TRANSFER_SET_AMOUNT_RESULT) {
            finish();
        }
    }
}
