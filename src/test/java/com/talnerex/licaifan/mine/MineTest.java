package com.talnerex.licaifan.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.ConcurrentUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's jobs: a signed-in user, the main screen on its mine tab, the screens it opens. */
abstract class MineTest extends ServerTest {

    static final String MOBILE = "13800138000";

    protected Application mApp;

    @Before
    public void signedOut() {
        sServer.reset();
        mApp = RuntimeEnvironment.getApplication();
        ApiEngine.getInstance().logout(null);
        ConcurrentUtil.getInstance().setShowLoginView(false);
    }

    protected void signIn() {
        signIn(MOBILE, "lcf123456");
    }

    /** Through the login screen, as the app's screens do. */
    protected void signIn(String mobile, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Start.settle(1000);
        ((EditText) login.get().findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.get().findViewById(R.id.et_password)).setText(password);
        login.get().findViewById(R.id.btn_login).performClick();
        Start.settle(2500);
        // The ripple that closes the login screen, then its last user info request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Start.settle(1000);
        login.pause().stop().destroy();
        shadowOf(mApp).clearNextStartedActivities();
    }

    /** The main screen on its mine tab; the given entry is tapped and the screen it starts opened. */
    protected <T extends Activity> T fromMine(int entry, Class<T> type) {
        Activity main = open(MainActivity.class, null);
        Start.settle(1500);
        main.findViewById(R.id.nav_mine).performClick();
        Start.settle(1500);
        shadowOf(mApp).clearNextStartedActivities();
        main.findViewById(entry).performClick();
        return openNext(type);
    }

    /** Taps the view; the screen it starts is opened. */
    protected <T extends Activity> T tapTo(View view, Class<T> type) {
        shadowOf(mApp).clearNextStartedActivities();
        view.performClick();
        return openNext(type);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return track(Robolectric.buildActivity(type, intent)).setup().visible().get();
    }

    /** The activity started last must be of this type; it is opened with its intent and its answers awaited. */
    protected <T extends Activity> T openNext(Class<T> type) {
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = open(type, next);
        Start.settle(1500);
        return activity;
    }

    protected static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertShows(Activity activity, String... parts) {
        String shown = shown(activity);
        for (String part : parts) {
            assertTrue(part + " not in:\n" + shown, shown.contains(part));
        }
    }

    /** Taps the first shown row (of any list under root) whose texts hold the given text. */
    protected static void tapRow(View root, String text) {
        assertTrue("no row shows " + text + " in:\n" + texts(root), tapIn(root, text));
    }

    private static boolean tapIn(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row).contains(text)) {
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The page the activity's web view posted to, as the web view would load it; its close link is followed. */
    protected static String page(Activity web) throws Exception {
        PostingWebView view = Shadow.extract(web.findViewById(R.id.webview));
        assertNotNull("nothing posted", view.mPostedUrl);
        return post(web, view.mPostedUrl, new String(view.mPostedData, StandardCharsets.UTF_8));
    }

    /** Posts a form to a page as the web view would, and follows the page's close link. */
    protected static String post(Activity web, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        String html = new String(out.toByteArray(), StandardCharsets.UTF_8);
        if (html.contains(Api.NATIVE_CLOSE_WEB_VIEW)) {
            WebView view = (WebView) web.findViewById(R.id.webview);
            WebViewClient client = shadowOf(view).getWebViewClient();
            String close = Api.BASE_URL + Api.NATIVE_CLOSE_WEB_VIEW;
            if (!client.shouldOverrideUrlLoading(view, close) || !web.isFinishing()) {
                client.onLoadResource(view, close);
            }
        }
        return html;
    }

    /** The page's form fields with the given values: the hidden page_token is kept, the rest set. */
    protected static String form(String html, String... nameValues) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"page_token\" value=\"([^\"]+)\"").matcher(html);
        assertTrue("no form in " + html, m.find());
        StringBuilder sb = new StringBuilder("page_token=" + m.group(1));
        for (int i = 0; i < nameValues.length; i += 2) {
            sb.append('&').append(nameValues[i]).append('=').append(java.net.URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        return sb.toString();
    }

    /** The first shown view of the type whose texts hold the given text. */
    protected static <T extends View> T find(Activity activity, Class<T> type, String text) {
        T found = find(activity.getWindow().getDecorView(), type, text);
        assertNotNull("no " + type.getSimpleName() + " shows " + text, found);
        return found;
    }

    protected static <T extends View> T find(View view, Class<T> type, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view) && texts(view).contains(text)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
