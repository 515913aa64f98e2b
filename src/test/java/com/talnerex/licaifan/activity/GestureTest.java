/*
 * Drives GestureActivity's create flow (gesture_type 1) and verify flow (gesture_type 2) by
 * dispatching finger-like touch sequences over its grid. It checks the prompts, the pattern stored
 * in SPS, result codes, sign-out after failures and the fingerprint dialog. It also checks that
 * MainActivity starts the verify screen when it comes back from the background. Each test starts
 * from a reset server and the @Before sign-in. The main looper runs PAUSED, so delayed prompt
 * changes only happen when waitMillis or Start.settle moves it on.
 */
package com.talnerex.licaifan.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.view.GestureContentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gesture lock: signed in through ApiEngine against the stand-in, patterns drawn with touches
 * on GestureActivity's grid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GestureTest extends ServerTest {

    @Before
    public void signIn() {
        // Resets the server inherited from ServerTest, so whatever an earlier test left there
        // cannot reach this sign-in.
        sServer.reset();
        // Every test here runs signed in; the verify screen later shows this account's mobile, and
        // the sign-out checks turn this state off.
        signInThroughApiEngine("13800138000", "lcf123456");
    }

    /** After sign-in the create flow: the same pattern drawn twice is stored; verify accepts it. */
    @Test
    public void patternDrawnTwiceIsStoredAndThenUnlocks() {
        // In the create flow the first drawing only asks for a second one; nothing is stored yet.
        GestureActivity activity = open(1);
        draw(activity, 1, 4, 7, 8, 9);
        assertEquals("请再次绘制手势密码", text(activity, R.id.tv_promt));
        draw(activity, 1, 4, 7, 8, 9);
        // The pattern is stored as the point numbers in drawing order, so 1,4,7,8,9 becomes
        // "14789".
        assertEquals("14789", SPS.getGesture());
        assertTrue(activity.isFinishing());
        // The create flow closes with result code 4002, the code RegisterTest hands back to
        // RegisterActivity after a new pattern.
        assertEquals(4002, shadowOf(activity).getResultCode());

        // A fresh type-2 screen verifies against the pattern just stored and shows the signed-in
        // mobile with its middle four digits masked.
        activity = open(2);
        assertEquals("138****8000", text(activity, R.id.tv_name));
        draw(activity, 1, 4, 7, 8, 9);
        // One correct drawing is enough to close the verify screen.
        assertTrue(activity.isFinishing());
    }

    /** Too short, then a second drawing unlike the first: the flow starts over with two fresh drawings. */
    @Test
    public void shortOrMismatchedDrawingsStartTheCreateFlowOver() {
        GestureActivity activity = open(1);
        // Two points are under the three-point minimum, so this drawing is refused and does not
        // count as a first drawing.
        draw(activity, 1, 2);
        assertEquals("最少链接3个点, 请重新输入", text(activity, R.id.tv_promt));
        // Moves the paused looper on 600 ms, so anything posted after the error with a shorter
        // delay has run before the next drawing.
        waitMillis(600);
        draw(activity, 1, 2, 3);
        // The second drawing differs from 1,2,3, so it is refused against the first.
        draw(activity, 3, 5, 7);
        assertEquals("与上一次绘制不一致，请重新绘制", text(activity, R.id.tv_promt));
        // After one second the prompt is back to the first-drawing text; the earlier 1,2,3 is
        // dropped and the next two drawings form a new pair.
        waitMillis(1000);
        assertEquals("请绘制手势密码", text(activity, R.id.tv_promt));
        draw(activity, 3, 5, 7);
        draw(activity, 3, 5, 7);
        assertEquals("357", SPS.getGesture());
        assertTrue(activity.isFinishing());
    }

    /** "重设手势密码" after the first drawing drops it: the next drawing is a first one again. */
    @Test
    public void resetAfterTheFirstDrawingStartsOver() {
        GestureActivity activity = open(1);
        draw(activity, 1, 2, 3);
        // The same tv_forget view serves both flows: here, after a first drawing, it is the reset
        // action, while on the verify screen it signs out.
        TextView reset = (TextView) activity.findViewById(R.id.tv_forget);
        assertEquals("重设手势密码", reset.getText().toString());
        reset.performClick();
        // The prompt returns to the first-drawing text at once, with no wait on the looper.
        assertEquals("请绘制手势密码", text(activity, R.id.tv_promt));
        draw(activity, 7, 8, 9);
        draw(activity, 7, 8, 9);
        assertEquals("789", SPS.getGesture());
    }

    /** Each wrong pattern is counted; the fifth signs out and opens the login screen. */
    @Test
    public void fiveWrongPatternsSignOutToTheLoginScreen() {
        // Type 2 needs a stored pattern to check against; none of the drawings below match it.
        SPS.setGesture("14789");
        GestureActivity activity = open(2);
        // Each wrong try shows tries used i and tries left 5 - i, so i = 2 expects 2 used and 3
        // left.
        for (int i = 1; i <= 4; i++) {
            draw(activity, 1, 2, 3);
            assertEquals("校验失败" + i + "次,还剩下" + (5 - i) + "次", text(activity, R.id.tv_promt));
            // Moves the looper on 500 ms between tries, so each drawing starts after whatever the
            // previous failure posted with a shorter delay.
            waitMillis(500);
        }
        // The fifth wrong try signs out, clears the stored pattern to empty, finishes the screen
        // and starts LoginActivity.
        draw(activity, 1, 2, 3);
        assertFalse(SPS.getIsLogIn());
        assertEquals("", SPS.getGesture());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** "忘记手势密码" on the verify screen signs out too. */
    @Test
    public void forgottenGestureSignsOutToTheLoginScreen() {
        SPS.setGesture("14789");
        GestureActivity activity = open(2);
        // On the verify screen tv_forget signs out directly, with no drawing needed.
        activity.findViewById(R.id.tv_forget).performClick();
        assertFalse(SPS.getIsLogIn());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Back in front after more than 5 s in the background, signed in: the gesture is asked. */
    @Test
    public void moreThanFiveSecondsInTheBackgroundAsksForTheGesture() throws InterruptedException {
        // setup() takes MainActivity through create, start and resume, so it is in front before
        // the background trip.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains the starts made during setup, so the next intent read is the one caused by coming
        // back.
        clearStarted();
        toBackground(main);
        // Sleeps the thread a real 5.1 s, just past the five seconds the test name sets as the
        // limit; waitMillis is not used here.
        Thread.sleep(5100);
        toForeground(main);
        // Coming back signed in after the sleep starts GestureActivity in verify mode, type 2.
        Intent next = nextStarted();
        assertEquals(GestureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("gesture_type", 0));
    }

    /** A short trip to the background, or a long one while signed out, asks nothing. */
    @Test
    public void shortTripOrSignedOutAsksNothing() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        clearStarted();
        toBackground(main);
        // With no pause between background and foreground the trip is short, so nothing is
        // started.
        toForeground(main);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Signed out through ApiEngine, the same long sleep starts nothing, so the check also
        // needs a signed-in user.
        ApiEngine.getInstance().logout(main.get());
        toBackground(main);
        Thread.sleep(5100);
        toForeground(main);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** With a sensor and an enrolled finger, the new gesture turns fingerprint on; verify then offers it. */
    @Test
    public void fingerprintUnlocksWhereTheDeviceHasASensor() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up a device with the fingerprint feature, detected hardware, one enrolled finger
        // and a secure keyguard before any screen opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        GestureActivity activity = open(1);
        draw(activity, 1, 5, 9);
        draw(activity, 1, 5, 9);
        // Saving the new pattern on such a device turns the app's fingerprint flag on.
        assertTrue(SPS.getEnableFingerPrint());

        activity = open(2);
        // The verify screen opens its fingerprint dialog straight away; the latest dialog is taken
        // to be it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("指纹验证"));
        // A failed scan keeps the dialog open with a retry message; Start.settle(0) is called
        // after each scan before the dialog's text is read.
        sensor.authenticationFails();
        Start.settle(0);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("无法识别，请重试"));
        sensor.authenticationSucceeds();
        Start.settle(0);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("校验成功"));
        // After a success, 500 ms on the looper closes the dialog and then the screen.
        waitMillis(500);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /** Fingerprint on in the app but no finger enrolled any more: the screen asks to enable it in settings. */
    @Test
    public void fingerprintOffInTheSystemAsksToEnableIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        SPS.setGesture("14789");
        // The app flag is on, so the verify screen tries fingerprint and finds no enrolled finger.
        SPS.setEnableFingerPrint(true);
        open(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("开启指纹识别功能"));
    }

    /**
     * Opens GestureActivity for the given gesture_type fully set up and visible, so touch events
     * reach its views.
     */
    private static GestureActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureActivity.class);
        intent.putExtra("gesture_type", type);
        GestureActivity activity = Robolectric.buildActivity(GestureActivity.class, intent).setup().visible().get();
        Start.settle(0);
        return activity;
    }

    /** Home pressed: the system no longer lists the process in front and saves the screen's state. */
    private static void toBackground(ActivityController<?> controller) {
        // The cached importance is set before the lifecycle calls, so code run in onPause or
        // onStop already sees the process out of front.
        setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        // Follows the platform order: pause, then stop, then save state.
        controller.pause().stop().saveInstanceState(new Bundle());
    }

    private static void toForeground(ActivityController<?> controller) {
        // Foreground importance is set before restart and resume, so the check made on return sees
        // the app in front.
        setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.restart().resume();
        Start.settle(0);
    }

    private static void setImportance(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        // Builds one process entry with this app's process name and pid; setProcesses replaces the
        // ActivityManager shadow's list with just this entry.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getApplicationInfo().processName, Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static Intent nextStarted() {
        // Asserts that a start happened and removes it from the queue, so a second call returns
        // the next start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static void clearStarted() {
        // Each getNextStartedActivity call removes one intent; the empty body repeats until the
        // queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static void waitMillis(long millis) {
        // Advances the paused main looper's clock by millis and runs each task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws through the points (1..9, row by row) with the touches a finger makes. */
    public static void draw(Activity activity, int... points) {
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.gesture_container);
        // The grid is taken as the container's second child and checked to be a GestureContentView
        // before any touch.
        View grid = container.getChildAt(1);
        assertTrue(grid instanceof GestureContentView);
        int[] at = new int[2];
        // Events go to the decor view, so they use window coordinates; the grid's offset in the
        // window is added to each point.
        grid.getLocationInWindow(at);
        // The grid is treated as a square of three equal columns; its height is not read.
        float cell = grid.getWidth() / 3f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < points.length; i++) {
            // Point p sits in column (p-1)%3 and row (p-1)/3, at the cell centre: with a 300 px
            // grid, p = 5 gives column 1, row 1, so x = at[0] + 150 and y = at[1] + 150.
            x = at[0] + ((points[i] - 1) % 3 + 0.5f) * cell;
            y = at[1] + ((points[i] - 1) / 3 + 0.5f) * cell;
            // The first point is the finger landing and each later one is a move, all sharing one
            // down time so they form a single gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        // The lift is at the last point; with no points, x and y stay 0 and only this ACTION_UP is
        // sent.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity activity, int id) {
        // Casts the found view to TextView, so the id must name one.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
