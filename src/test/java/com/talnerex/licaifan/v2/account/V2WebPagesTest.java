/*
 * Checks the web pages the 我的 tab and the withdraw screen open, given that Robolectric's WebView
 * loads nothing. For plain pages the test reads the URL the view was asked to load; for posted
 * pages the PostingWebView shadow records the URL and form bytes, and post replays that request
 * over HTTP against sServer so the returned page can be checked.
 */
package com.talnerex.licaifan.v2.account;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.activity.v2.WithdrawCashActivity_;
import com.talnerex.licaifan.activity.v2.webview.HTMLStringWebviewActivity_;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.mine.PostingWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v2 web pages as the 我的 tab and the withdraw screen open them (Robolectric's WebView loads nothing). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealSleepSystemClock.class, PostingWebView.class})
public class V2WebPagesTest extends V2AccountTest {

    /** 帮助中心: the stand-in's help page under the bundle's title, no agree button; back closes it. */
    @Test
    public void helpCenterShowsTheHelpPageAndBackClosesIt() {
        signIn();
        click(mineTab(), R.id.ll_help);
        Activity help = open(WebviewBaseActivity_.class, next(WebviewBaseActivity_.class));
        WebView view = (WebView) help.findViewById(R.id.webview);
        // The view's shadow records the requested URL, which is all that can be checked since
        // nothing renders.
        assertEquals(sServer.baseUrl() + "site/help", shadowOf(view).getLastLoadedUrl());
        assertEquals("帮助中心", text(help, R.id.title_recent));
        assertEquals(View.GONE, help.findViewById(R.id.btn_agree).getVisibility());
        // The title bar's head area acts as back and finishes the page.
        click(help, R.id.top_head_container);
        assertTrue(help.isFinishing());
    }

    /** 银行卡 posts the signed login to the page, which shows the user's card; signed out, 提现说明 loads plainly. */
    @Test
    public void bankCardPagePostsTheSignedLoginAndTheGuideLoadsPlainlySignedOut() throws Exception {
        signIn();
        Activity main = mineTab();
        click(main, R.id.ll_yinhangka);
        Activity bank = open(HTMLStringWebviewActivity_.class, next(HTMLStringWebviewActivity_.class));
        assertEquals("银行卡", text(bank, R.id.title_recent));
        // Shadow.extract returns the PostingWebView shadow behind this view; the URL and form it
        // recorded are private, hence the reflection.
        PostingWebView posted = Shadow.extract(bank.findViewById(R.id.webview));
        String url = ReflectionHelpers.getField(posted, "mPostedUrl");
        byte[] form = ReflectionHelpers.getField(posted, "mPostedData");
        assertEquals(sServer.baseUrl() + "appapi/accountbank", url);
        String page = post(url, form);
        // The page is also the failure message, so a miss prints what the server sent.
        assertTrue(page, page.contains("招商银行 6225 **** **** 8866"));
        click(bank, R.id.top_left_txt);
        assertTrue(bank.isFinishing());

        click(main, R.id.ll_tixian);
        Activity withdraw = open(WithdrawCashActivity_.class, next(WithdrawCashActivity_.class));
        // Changed only after the withdraw screen is open, so just the 提现说明 button sees the
        // signed-out state.
        GlobalValues.isLogin = false;
        click(withdraw, R.id.top_more);
        Activity guide = open(HTMLStringWebviewActivity_.class, next(HTMLStringWebviewActivity_.class));
        assertEquals("提现说明", text(guide, R.id.title_recent));
        PostingWebView plain = Shadow.extract(guide.findViewById(R.id.webview));
        // No posted URL together with a loaded URL carrying the type query shows the guide was
        // loaded plainly, not posted.
        assertNull(ReflectionHelpers.getField(plain, "mPostedUrl"));
        assertEquals(sServer.baseUrl() + "appapi/guide?type=withdraw", plain.getLastLoadedUrl());
    }

    /** Posts the form as the web view would and returns the page. */
    private static String post(String url, byte[] form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with a body, as a form post from the
        // page would.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8 character
        // split between two reads stays whole.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
