/*
 * Runs LoginActivity end to end against the test server: sign-in from MainActivity's mine tab,
 * form checks, a refused password, and the SMS check that ValidateMobileActivity does for a new
 * device before the sign-in completes. Each test starts signed out with the server reset. mLogin
 * holds the login screen opened by openLogin, and signIn types into it and presses its button.
 * Results between screens are passed by hand through receiveResult, and Start.settle and looper
 * idling move time on between steps.
 */
package com.talnerex.licaifan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.ConcurrentUtil;
import com.talnerex.licaifan.utils.SPS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class LoginTest extends ServerTest {

    /**
     * The current test's login screen, set by openLogin; signIn and the assertions act on it.
     */
    private LoginActivity mLogin;

    /** Signed out (the login flag and the login screen's flag are kept in statics). */
    @Before
    public void signedOut() {
        sServer.reset();
        // logout is called with a null context, since no screen exists yet.
        ApiEngine.getInstance().logout(null);
        // Clears the login-screen flag in ConcurrentUtil so it does not carry over from an earlier
        // test.
        ConcurrentUtil.getInstance().setShowLoginView(false);
    }

    /** Destroyed, so their polling threads (keyboard check, countdown) end. */

    /** Signed out, the mine tab opens the login screen; after the sign-in it shows the user. */
    @Test
    public void signInFromTheMineTabShowsTheUserOnMine() {
        // open registers the controller with track() before setup and visible.
        Activity main = open(Robolectric.buildActivity(MainActivity.class));
        Start.settle(2000);
        main.findViewById(R.id.nav_mine).performClick();
        // Signed out, the mine tab starts LoginActivity for a result instead of switching tabs.
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());

        // The login screen is built from the very intent main started, so it runs with whatever
        // extras main put on it.
        openLogin(forLogin.intent);
        signIn("13800138000", "lcf123456");
        Start.settle(2500);
        // The ripple that closes the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SPS.getIsLogIn());
        assertNotEquals("", SPS.getAccessToken());
        // A successful sign-in starts the gesture screen and finishes the login screen.
        Intent gesture = shadowOf(mLogin).getNextStartedActivity();
        assertEquals(GestureActivity.class.getName(), gesture.getComponent().getClassName());
        assertTrue(mLogin.isFinishing());

        // Main gets login's own result code back, as the platform would deliver it; only after
        // that does the mine tab show the user.
        shadowOf(main).receiveResult(forLogin.intent, shadowOf(mLogin).getResultCode(), null);
        Start.settle(1500);
        // The whole decor view's text is searched, so the name and balance may sit in any view of
        // the tab.
        String mine = texts(main.getWindow().getDecorView());
        assertTrue(mine, mine.contains("张伟"));
        assertTrue(mine, mine.contains("52000.00"));
    }

    @Test
    public void emptyOrShortFieldsAreRejectedWithTheCodesMessages() {
        // With a null intent the login screen opens as a plain start.
        openLogin(null);
        signIn("", "lcf123456");
        assertEquals("用户手机号为空或格式不正确", ShadowToast.getTextOfLatestToast());
        // A ten-digit mobile fails the same check, with the same message, as an empty one.
        signIn("1380013800", "lcf123456");
        assertEquals("用户手机号为空或格式不正确", ShadowToast.getTextOfLatestToast());
        signIn("13800138000", "");
        assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());
        // Even after settling, none of these tries signed in and the button stays enabled.
        Start.settle(500);
        assertFalse(SPS.getIsLogIn());
        assertTrue(mLogin.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndUnlocksTheForm() {
        openLogin(null);
        // The account exists but the password is wrong; the dialog shows the server's message
        // after the failure prefix.
        signIn("13800138000", "lcf654321");
        Start.settle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("登录失败："));
        assertTrue(shown, shown.contains("手机号或密码错误"));
        assertFalse(SPS.getIsLogIn());
        // The password field is enabled again for another try, and the screen stays open.
        assertTrue(mLogin.findViewById(R.id.et_password).isEnabled());
        assertFalse(mLogin.isFinishing());
    }

    /** A new device: the server asks for the SMS code; ValidateMobileActivity finishes the sign-in. */
    @Test
    public void newDeviceIsCheckedWithTheSmsCode() {
        openLogin(null);
        // This account's sign-in is answered with a request for the SMS check instead of
        // completing.
        signIn("13900139000", "abc12345");
        Start.settle(2000);
        ShadowActivity.IntentForResult forCheck = shadowOf(mLogin).getNextStartedActivityForResult();
        assertEquals(ValidateMobileActivity.class.getName(), forCheck.intent.getComponent().getClassName());
        // The mobile reaches the check screen under MOBILE_KEY.
        assertEquals("13900139000", forCheck.intent.getStringExtra(ValidateMobileActivity.MOBILE_KEY));
        assertFalse(SPS.getIsLogIn());

        ValidateMobileActivity check = open(Robolectric.buildActivity(ValidateMobileActivity.class, forCheck.intent));
        check.findViewById(R.id.btn_send_code).performClick();
        Start.settle(1500);
        // Sending the code disables the send button.
        assertFalse(check.findViewById(R.id.btn_send_code).isEnabled());
        ((EditText) check.findViewById(R.id.et_v_code)).setText(sServer.lastCode("13900139000"));
        check.findViewById(R.id.btn_next).performClick();
        Start.settle(1500);
        // A correct code closes the check with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(check.isFinishing());

        // Handing RESULT_OK back to login resumes the sign-in, which ends signed in with the
        // account's user name.
        shadowOf(mLogin).receiveResult(forCheck.intent, Activity.RESULT_OK, null);
        Start.settle(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SPS.getIsLogIn());
        assertEquals("lcf_li", SPS.getUserName());
        assertTrue(mLogin.isFinishing());
    }

    @Test
    public void wrongSmsCodeKeepsTheCheckOpen() {
        openLogin(null);
        signIn("13900139000", "abc12345");
        Start.settle(2000);
        Intent intent = shadowOf(mLogin).getNextStartedActivityForResult().intent;
        ValidateMobileActivity check = open(Robolectric.buildActivity(ValidateMobileActivity.class, intent));
        check.findViewById(R.id.btn_send_code).performClick();
        Start.settle(1500);
        String code = sServer.lastCode("13900139000");
        ((EditText) check.findViewById(R.id.et_v_code)).setText(code.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.btn_next).performClick();
        Start.settle(1500);
        // A wrong code leaves the check screen open and the app signed out.
        assertEquals("校验失败：验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        assertFalse(SPS.getIsLogIn());

        // Backing out unlocks the login form for another try.
        shadowOf(mLogin).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // After the canceled result the login button is enabled again.
        assertTrue(mLogin.findViewById(R.id.btn_login).isEnabled());
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        return track(controller).setup().visible().get();
    }

    private void openLogin(Intent intent) {
        // Robolectric.buildActivity builds its default launch intent when the intent is null.
        mLogin = open(Robolectric.buildActivity(LoginActivity.class, intent));
        // The RSA public key the login encrypts with.
        Start.settle(1000);
    }

    private void signIn(String mobile, String password) {
        ((EditText) mLogin.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) mLogin.findViewById(R.id.et_password)).setText(password);
        // The press runs the form checks at once; a server call still needs the caller to move the
        // looper on.
        mLogin.findViewById(R.id.btn_login).performClick();
    }
}
