/*
 * Base for the finance tests, on top of `ServerTest`, whose `sServer` each test resets and reads.
 * Before each test the server, the API session and the login-view flag are reset, and the
 * started-activity queue is cleared, so every test begins signed out with nothing pending.
 * `signIn` logs in through a real `LoginActivity`. `openNext` pops the intent that the last click
 * recorded on the application's shadow and builds that activity with `open`. `tapRow` finds list
 * rows by their text. `pay` replays the sign page's request over HTTP, and `pullToRefresh`
 * imitates a pull on a `SwipeRefreshLayout`.
 */
package com.talnerex.licaifan.finance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.ParamWithEncrypt;
import com.talnerex.licaifan.utils.ConcurrentUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signed-out start for the finance tests; sign-in, the next screen, list rows and the pay page. */
abstract class FinanceTest extends ServerTest {

    /**
     * The account `signIn` uses; tests look up its balance on the server by this number.
     */
    static final String MOBILE = "13800138000";

    /**
     * Set before each test; its shadow holds the queue of activities started without a result,
     * which `openNext` and the `assertNull` checks read.
     */
    protected Application mApp;

    @Before
    public void signedOut() {
        // The server's data is reset first, so amounts from an earlier test's investments do not
        // carry over.
        sServer.reset();
        mApp = RuntimeEnvironment.getApplication();
        ApiEngine.getInstance().logout(null);
        ConcurrentUtil.getInstance().setShowLoginView(false);
        // Only intents started during this test should reach `openNext`.
        shadowOf(mApp).clearNextStartedActivities();
    }

    /** Signs in through the login screen, as the app's screens do. */
    protected void signIn(LoginActivity login) {
        // Lets the login screen's start-up work finish before the fields are filled in.
        Start.settle(1000);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.et_password)).setText("lcf123456");
        // After the click, the login request and the screen's closing need time, first by settle
        // and then by the idled second below.
        login.findViewById(R.id.btn_login).performClick();
        Start.settle(2500);
        // The ripple that closes the login screen, then its last user info request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Start.settle(1000);
    }

    /**
     * Runs a full `LoginActivity` lifecycle (setup, sign in, then pause, stop and destroy), so the
     * signed-in state stays while no login screen is left over.
     */
    protected void signIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        signIn(login.get());
        login.pause().stop().destroy();
        // Drops whatever the login screen started, so the caller's next `openNext` sees only its
        // own screens.
        shadowOf(mApp).clearNextStartedActivities();
    }

    /**
     * `setup` creates, starts and resumes the activity. `visible` attaches its views to a window,
     * which `isShown` checks and clicks on shown views depend on.
     */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return track(Robolectric.buildActivity(type, intent)).setup().visible().get();
    }

    /** The next started activity must be of this type; it is opened with its intent. */
    protected <T extends Activity> T openNext(Class<T> type) {
        // Pops the next intent from the queue, so each call consumes one started activity.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertNotNull("no activity started", next);
        // Compares class names, so a mismatch reports both the expected and the actual screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Taps the first row of a shown list under root whose texts hold the given text. */
    protected static void tapRow(View root, String text) {
        assertTrue("no row shows " + text, tapRowIn(root, text));
    }

    /**
     * Depth-first search that stops at the first match. Hidden views and their subtrees are
     * skipped, so rows of an inactive tab are not tapped.
     */
    private static boolean tapRowIn(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Each row is built fresh by the adapter with no recycled view, and its text is matched.
        // The click then goes through `performItemClick`, so the list's item listener gets the
        // same position and id a real tap gives.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    return list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
            }
        }
        // A `ListView` whose rows did not match is searched again as a `ViewGroup` here, so
        // headers or nested lists inside it can still match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapRowIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What a pull on the list does: the layout's refresh listener runs, then its delays pass. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener sits in a private field of the support `SwipeRefreshLayout`, so it is read
        // by reflection; if that field is renamed, this throws `NoSuchFieldException`.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The layout is put into its refreshing state before the listener runs, as a real pull
        // does, since the listener's code may check or reset it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Moves the main looper's clock on by half a second so delayed posts run, then settles the
        // refresh requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Start.settle(1500);
    }

    /**
     * What the web view of WebSignActivity does (Robolectric's WebView loads nothing): posts the
     * signed, encrypted business fields to the page's url; then the page's close link is followed
     * through the activity's WebViewClient. Returns the page.
     */
    protected static String pay(WebSignActivity web) throws Exception {
        // Only `String` extras become form fields. The serialized `WebBundle` and any int extras
        // are left out of the signed data.
        Bundle extras = web.getIntent().getExtras();
        HashMap<String, String> fields = new HashMap<>();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof String) {
                fields.put(key, extras.getString(key));
            }
        }
        // The fields are signed and encrypted with the current login state, so `pay` must run
        // while the user is signed in.
        String data = ParamWithEncrypt.deriveEncryptParamWithLoginStatus(web, fields);
        WebBundle page = (WebBundle) extras.getSerializable(WebBundle.serializableKey);
        HttpURLConnection c = (HttpURLConnection) new URL(page.getUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Accept", "text/html,application/xhtml+xml");
        // The body is sent as the single form field `data`.
        c.getOutputStream().write(("data=" + data).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A status of 400 or more is read from the error stream, so the server's error page is
        // still returned and can show up in the caller's assertion message.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        String html = new String(out.toByteArray(), StandardCharsets.UTF_8);
        // If the page holds the close link, it is passed to the activity's own `WebViewClient` as
        // a tap on it would be. That is what makes `WebSignActivity` finish, which callers check
        // with `isFinishing`.
        if (html.contains(Api.NATIVE_CLOSE_WEB_VIEW)) {
            WebView view = (WebView) web.findViewById(R.id.webview);
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Api.BASE_URL + Api.NATIVE_CLOSE_WEB_VIEW);
        }
        // The HTML is returned whether or not the close link was found.
        return html;
    }
}
