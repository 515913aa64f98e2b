package com.talnerex.licaifan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnerex.licaifan.activity.LaunchActivity;

import licaifan.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the server stand-in, points the app at it, launches the launcher
 * activity under Robolectric (the app's host here), lets its timers run and prints the screen it
 * reaches. Run with: mvn -B test-compile exec:exec@start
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
        Activity main = launch();
        System.out.println("Screen: " + main.getClass().getName());
        print(main.getWindow().getDecorView(), "");
        // the finance tab lists the projects
        main.findViewById(R.id.nav_finance).performClick();
        settle(2000);
        System.out.println("Screen: " + main.getClass().getName() + ", tab 理财");
        print(main.getWindow().getDecorView(), "");
    }

    /** Launches the launcher, waits out its timers and returns the next activity, set up. */
    static Activity launch() {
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
