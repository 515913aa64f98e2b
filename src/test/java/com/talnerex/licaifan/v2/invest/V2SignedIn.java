package com.talnerex.licaifan.v2.invest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.RSACallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.SPService;
import com.talnerex.licaifan.view.ui.Toas;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v2 invest screens' tests: seeded state, signed out; signIn() signs in through the DataEngine. */
public abstract class V2SignedIn extends ServerTest {

    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void seededAndSignedOut() {
        sServer.reset();
        new UserInfoEngineImp().loginout(app);
        // the one Toast that Toas keeps belongs to an earlier test's application
        ReflectionHelpers.setStaticField(Toas.class, "toast", null);
    }

    /** Signs in as 张伟 (13800138000, pay password 123456) the way the v2 login screen does. */
    protected void signIn() {
        signIn("13800138000", "lcf123456");
    }

    protected void signIn(String mobile, String password) {
        DataEngine engine = new DataEngine();
        engine.getRSAPublicKey(app, new RSACallbackAdapter());
        for (int i = 0; i < 300 && new SPService(app).getPubKey() == null; i++) {
            Start.settle(50);
        }
        engine.login(app, mobile, password, new LoginCallbackAdapter());
        for (int i = 0; i < 300 && !GlobalValues.isLogin; i++) {
            Start.settle(50);
        }
        assertTrue(GlobalValues.isLogin);
    }

    /** Builds, starts and shows the screen that the intent names, closed after the test. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return track(Robolectric.buildActivity(c, intent).setup().visible()).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the given one started last, checked to be of the given class. */
    protected static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started: " + next, next != null && next.getComponent().getClassName().equals(expected.getName()));
        return next;
    }

    /**
     * The user's pull-down on an old list: PullToRefresh 2.1.1's setRefreshing(true), which these
     * screens call for their first load, only shows the header and leaves the load to a pull.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static void pull(Activity a, int id) {
        PullToRefreshBase list = (PullToRefreshBase) a.findViewById(id);
        Object one = ReflectionHelpers.getField(list, "mOnRefreshListener");
        if (one != null) {
            ((PullToRefreshBase.OnRefreshListener) one).onRefresh(list);
        } else {
            ((PullToRefreshBase.OnRefreshListener2) ReflectionHelpers.getField(list, "mOnRefreshListener2")).onPullDownToRefresh(list);
        }
        Start.settle(2000);
    }

    /** The data rows of an old pull-to-refresh list (its loading headers aside). */
    protected static int rows(Activity a, int id) {
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
    }
}
