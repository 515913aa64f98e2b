/*
 * Base class for the v2 account screen tests. Before each test it resets sServer, marks the app
 * signed out and fetches the server's RSA key, polling until SPService holds it so that later
 * logins can be sent. signInAs logs in and then fetches user info through DataEngine, waiting up
 * to 100 rounds of Start.settle(50) for each. open, next, mineTab and the small view helpers drive
 * screens and read the application's queue of started activities.
 */
package com.talnerex.licaifan.v2.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.RSACallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.SPService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v2 account screens' tests: the stand-in reset, the server's key fetched, helpers. */
abstract class V2AccountTest extends ServerTest {

    static final String MOBILE = "13800138000";
    static final String PASSWORD = "lcf123456";

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshServerAndKey() {
        sServer.reset();
        GlobalValues.isLogin = false;
        new DataEngine().getRSAPublicKey(app, new RSACallbackAdapter());
        // A null key means the fetch has not arrived yet. The wait gives up after 100 rounds
        // without failing here.
        for (int i = 0; i < 100 && new SPService(app).getPubKey() == null; i++) {
            Start.settle(50);
        }
    }

    /** Signs in as LoginActivity does: login, then the user info stored locally. */
    void signIn() {
        signInAs(MOBILE, PASSWORD);
    }

    void signInAs(String mobile, String password) {
        // There is one flag per request: the login and the user info. They sit in an array so the
        // anonymous callbacks can set them.
        final boolean[] done = {false, false};
        new DataEngine().login(app, mobile, password, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(ObjectBean<LoginRsp> t) {
                super.onSuccess(t);
                done[0] = true;
            }
        });
        // Running out of rounds is not a failure at this point; the assert at the end checks both
        // flags.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Start.settle(50);
        }
        // DataEngine fails getUserInfo at once with 9002 while signed out, as V2EngineTest shows,
        // so the flag is set before asking. It is set even if the login never answered.
        GlobalValues.isLogin = true;
        new DataEngine().getUserInfo(app, new UserInfoCallbackAdapter() {
            @Override
            public void onSuccess(ObjectBean<UserInfo> t) {
                super.onSuccess(t);
                done[1] = true;
            }
        });
        for (int i = 0; i < 100 && !done[1]; i++) {
            Start.settle(50);
        }
        // This fails if either the login or the user info went unanswered within its wait.
        assertTrue("signed in", done[0] && done[1]);
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = track(Robolectric.buildActivity(screen, intent)).setup().visible().get();
        // The settle lets a freshly shown screen run its posted work before the test touches it.
        Start.settle(300);
        return activity;
    }

    <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    /** The next screen started, checked to be the given one. */
    Intent next(Class<?> screen) {
        // getNextStartedActivity pops the intent it returns, so repeated calls walk the queue in
        // order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the v2 main screen, signed in, at its 我的 tab (the gesture check it starts is dropped). */
    Activity mineTab() {
        Activity main = open(MainActivity_.class);
        // Index 4 is the fifth tab.
        tab(main, 4);
        Start.settle(1000);
        // Intents started while the tab opened, such as the gesture check, are dropped so that a
        // test's next() sees only its own starts.
        clearStarted();
        return main;
    }

    /** Taps a tab of the v2 main screen (the fragments' own tab rows use the same ids). */
    static void tab(Activity main, int index) {
        // The tab strip is looked up inside the pager's sibling row rather than from the activity.
        // The fragments' tab rows reuse the same id, so an activity-wide findViewById could match
        // one of them instead.
        View row = ((ViewGroup) main.findViewById(R.id.mViewPager).getParent()).getChildAt(1);
        ((ViewGroup) row.findViewById(R.id.mRadioGroup_content)).getChildAt(index).performClick();
    }

    static void clearStarted() {
        // The body is empty because each check of the condition pops one intent, until none are
        // left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * The view with this id must be an EditText, or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
