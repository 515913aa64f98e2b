/*
 * Tests the v2 start-up. splashNext builds SplashActivity_ and waits up to 10000 for the screen it
 * starts. SPService's first-in flag decides whether that screen is GuideActivity or MainActivity_;
 * two tests set the flag false beforehand. The guide test pages to the last page, clicks it and
 * checks that the flag was cleared. The main-screen test reads the texts shown on two tabs, and
 * the last test checks that the splash sets GlobalValues.isLogin again after an earlier DataEngine
 * login.
 */
package com.talnerex.licaifan.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.GuideActivity;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.activity.v2.SplashActivity_;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.RSACallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.SPService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v2 program's start: SplashActivity_ → GuideActivity on the first run, → MainActivity_ after. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class V2StartTest extends ServerTest {

    @Before
    public void signedOut() {
        sServer.reset(); // the seeded users, as an earlier test may have changed a password
        // isLogin is static, so without this a login from an earlier test would still count.
        GlobalValues.isLogin = false;
    }

    /** Starts the v2 splash and returns the screen it opens once its wait is over. */
    Intent splashNext() {
        // Only the started intent matters here, so the splash activity itself is not kept.
        track(Robolectric.buildActivity(SplashActivity_.class).setup());
        return Start.waitForNextStarted(10000);
    }

    @Test
    public void firstRunOpensTheGuideWhoseLastPageOpensTheMainScreen() {
        Intent next = splashNext();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        Activity guide = track(Robolectric.buildActivity(GuideActivity.class, next).setup().visible()).get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.first_pager);
        // The last page has index count - 1. Passing false skips smooth scrolling, so that page
        // becomes current immediately.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Start.settle(200);
        // The pager's child order need not follow page order, so every child that has a click
        // listener is clicked instead of choosing one by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        // The guide must have started the main screen. A null intent here would throw on
        // getComponent.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        // The guide has cleared the first-in flag, so the next start will skip the guide.
        assertFalse(new SPService(guide).isFirstIn());
    }

    @Test
    public void laterRunOpensTheMainScreenWhoseTabsShowTheServersData() {
        Context app = RuntimeEnvironment.getApplication();
        // With first-in already false, the splash goes straight to MainActivity_.
        new SPService(app).setFirstIn(false);
        Intent next = splashNext();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());

        Activity main = track(Robolectric.buildActivity(MainActivity_.class, next).setup().visible()).get();
        // The settle gives the home tab time to load the server's data before its texts are read.
        Start.settle(3000);
        // 首页: the new-hand project and the huolifan card
        String home = texts(main.getWindow().getDecorView());
        assertTrue(home, home.contains("新手专享 车贷范 NS-0701") && home.contains("活利范"));

        // 项目: the project list, from the main screen's own five-tab strip
        ViewGroup tabs = ReflectionHelpers.getField(main, "mRadioGroup_content");
        // Child 1 is the second tab. The tab strip and the pager are private fields, so they are
        // read through ReflectionHelpers.
        tabs.getChildAt(1).performClick();
        Start.settle(2000);
        // Pager index 1 confirms that the tap actually switched pages.
        assertEquals(1, ((ViewPager) ReflectionHelpers.getField(main, "mViewPager")).getCurrentItem());
        String projects = texts(main.getWindow().getDecorView());
        assertTrue(projects, projects.contains("房贷范 2017-015期"));
    }

    @Test
    public void theSplashSignsAStoredUserInAgain() {
        Context app = RuntimeEnvironment.getApplication();
        new SPService(app).setFirstIn(false);
        // The login goes through DataEngine first so that a signed-in user is stored for the
        // splash to find.
        DataEngine engine = new DataEngine();
        engine.getRSAPublicKey(app, new RSACallbackAdapter());
        Start.settle(1500);
        engine.login(app, "13800138000", "lcf123456", new LoginCallbackAdapter());
        Start.settle(2000);
        // Clearing only the static flag mimics a fresh start while keeping what the login stored.
        GlobalValues.isLogin = false; // the app is started again

        Intent next = splashNext();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The flag can only be true again if the splash signed the stored user back in.
        assertTrue(GlobalValues.isLogin);
    }
}
