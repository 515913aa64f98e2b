package com.talnerex.licaifan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnerex.licaifan.activity.GuideActivity;
import com.talnerex.licaifan.activity.LaunchActivity;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.activity.v2.SplashActivity_;

import licaifan.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the server stand-in, points the app at it, launches the launcher
 * activity under Robolectric (the app's host here), lets its timers run and prints the screen it
 * reaches. Run with: mvn -B test-compile exec:exec@start (-Dlicaifan.start=v2: the v2 program's
 * start, activity.v2.SplashActivity_)
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    public static void main(String[] args) {
        StandInServer server = StandInServer.start(0);
        System.setProperty("licaifan.server", server.baseUrl());
        int failures = new JUnitCore().run(Start.class).getFailureCount();
        server.stop();
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void start() {
        if ("v2".equals(System.getProperty("licaifan.start"))) {
            startV2();
            return;
        }
        Activity main = launch();
        System.out.println("Screen: " + main.getClass().getName());
        print(main.getWindow().getDecorView(), "");
        // the finance tab lists the projects
        main.findViewById(R.id.nav_finance).performClick();
        settle(2000);
        System.out.println("Screen: " + main.getClass().getName() + ", tab 理财");
        print(main.getWindow().getDecorView(), "");
    }

    /** The v2 program: its splash, the first-run guide (left from its last page), its main tabs. */
    private void startV2() {
        Robolectric.buildActivity(SplashActivity_.class).setup();
        Intent next = waitForNextStarted(10000);
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().visible().get();
            System.out.println("Screen: " + guide.getClass().getName());
            ViewPager pager = (ViewPager) guide.findViewById(R.id.first_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle(200);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    pager.getChildAt(i).performClick();
                }
            }
            next = waitForNextStarted(1000);
        }
        Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().visible().get();
        settle(3000);
        System.out.println("Screen: " + main.getClass().getName() + ", tab 首页");
        print(main.getWindow().getDecorView(), "");
        ((ViewGroup) ReflectionHelpers.getField(main, "mRadioGroup_content")).getChildAt(1).performClick();
        settle(2000);
        System.out.println("Screen: " + main.getClass().getName() + ", tab 项目");
        // the pager keeps every tab's page: the one in view
        ViewPager pager = ReflectionHelpers.getField(main, "mViewPager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == pager.getCurrentItem()) {
                print(page, "");
            }
        }
    }

    /** Launches the launcher, waits out its timers and returns the next activity, set up. */
    public static Activity launch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle(1000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("LaunchActivity started no activity");
        }
        Activity main;
        try {
            main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle(3000);
        return main;
    }

    /** Runs the main looper until an activity is started, for at most the given time. */
    public static Intent waitForNextStarted(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            settle(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no activity was started");
    }

    /** Runs the main looper while the network threads answer, for at most the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
