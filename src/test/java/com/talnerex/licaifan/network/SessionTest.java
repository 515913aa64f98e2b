package com.talnerex.licaifan.network;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.activity.SettingsActivity;
import com.talnerex.licaifan.activity.UserActivity;
import com.talnerex.licaifan.bean.InviteShareInfo;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.ConcurrentUtil;
import com.talnerex.licaifan.utils.SPS;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Session upkeep through ApiServiceProxy and ApiCallback. The proxy is one for the process: it
 * does not refresh again within 5 s of a refresh nor within 10 s of a successful one. Each sign-in
 * below takes over 5 s, and the test whose refresh succeeds runs last.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest extends ServerTest {

    private static final String MOBILE = "13800138000";
    private static final String PASSWORD = "lcf123456";

    private Application mApp;

    @Before
    public void signedIn() {
        sServer.reset();
        mApp = RuntimeEnvironment.getApplication();
        ApiEngine.getInstance().logout(null);
        ConcurrentUtil.getInstance().setShowLoginView(false);
        signIn();
        assertTrue(SPS.getIsLogIn());
        shadowOf(mApp).clearNextStartedActivities();
        ShadowToast.reset();
    }

    private void signIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Start.settle(1000);
        ((EditText) login.get().findViewById(R.id.et_mobile)).setText(MOBILE);
        ((EditText) login.get().findViewById(R.id.et_password)).setText(PASSWORD);
        login.get().findViewById(R.id.btn_login).performClick();
        Start.settle(2500);
        // The ripple, then the user info the login screen asks for once more as it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Start.settle(1000);
        login.pause().stop().destroy();
    }


    /** The same login stored twice is kept in two forms (a fresh IV each time); each reads back. */
    @Test
    public void aLoginStoredTwiceIsKeptInTwoFormsThatReadBack() {
        Answer<SingleResultResponse<LoginRsp>> login = new Answer<>();
        ApiEngine.getInstance().login(MOBILE, PASSWORD, login);
        SingleResultResponse<LoginRsp> response = await(login);
        CommonTools.storeToken(response);
        String first = SPS.getAccessToken();
        CommonTools.storeToken(response);
        assertNotEquals(first, SPS.getAccessToken());
        assertEquals(response.getData().getAccess_token(), CommonTools.decryptToken(mApp, first, ""));
        assertEquals(response.getData().getAccess_token(),
                CommonTools.decryptToken(mApp, SPS.getAccessToken(), ""));
    }

    /** 105 from the refresh: the user is signed out and the login screen opens. */
    @Test
    public void expiredSessionSignsOutAndOpensTheLogin() {
        sServer.expireSessions(MOBILE);
        open(UserActivity.class);
        Start.settle(3000);
        assertFalse(SPS.getIsLogIn());
        assertEquals("", SPS.getAccessToken());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    /** 102 from the refresh: the refresh stops, the user is signed out, a new sign-in goes on. */
    @Test
    public void forgottenSessionSignsOutAndLaterSignInGoesOn() {
        sServer.forgetSessions(MOBILE);
        open(UserActivity.class);
        Start.settle(3000);
        assertFalse(SPS.getIsLogIn());
        assertEquals("refresh_token无效，请重新登录", ShadowToast.getTextOfLatestToast());

        signIn();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /** Settings' logout signs out locally; the main screen then leaves the mine tab. */
    @Test
    public void logoutInSettingsSignsOutAndMainTurnsHome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        AppCompatActivity mainActivity = open(main);
        Start.settle(1500);
        mainActivity.findViewById(R.id.nav_mine).performClick();
        Start.settle(500);
        assertEquals("我的", mainActivity.getSupportActionBar().getTitle());
        mainActivity.findViewById(R.id.rl_settings).performClick();
        Intent settingsIntent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        SettingsActivity settings = open(Robolectric.buildActivity(SettingsActivity.class, settingsIntent));
        settings.findViewById(R.id.btn_loginout).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertFalse(SPS.getIsLogIn());
        assertEquals("", SPS.getAccessToken());
        assertEquals("", SPS.getRefreshToken());

        main.pause().resume();
        assertEquals("理财范", mainActivity.getSupportActionBar().getTitle());
    }

    /** 104: the same user signed in on another phone, so this one is signed out. */
    @Test
    public void otherPhoneSigningInSignsThisOneOut() {
        // With its one-device rule on, the server ends this phone's session at the other's sign-in.
        sServer.setDeviceCheck(MOBILE, true);
        String thisPhone = SPS.getDeviceId();
        SPS.setDeviceId("another-phone");
        Answer<SingleResultResponse<LoginRsp>> other = new Answer<>();
        ApiEngine.getInstance().login(MOBILE, PASSWORD, other);
        await(other);
        SPS.setDeviceId(thisPhone);

        open(UserActivity.class);
        Start.settle(3000);
        assertFalse(SPS.getIsLogIn());
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    /** 103: the proxy refreshes the token (grant_type=refresh_token) and resends the call. */
    @Test
    public void refreshesAnExpiredTokenAndResendsTheCall() {
        String before = SPS.getAccessToken();
        sServer.expireAccessTokens(MOBILE);
        UserActivity user = open(UserActivity.class);
        Start.settle(3000);
        assertTrue(SPS.getIsLogIn());
        assertNotEquals(before, SPS.getAccessToken());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(texts(user.getWindow().getDecorView()).contains("lcf_zhang"));
    }

    /** 103 on an encrypted form call: it is resent with the new token and answered. */
    @Test
    public void resendsAnEncryptedCallWithTheNewToken() {
        // Past the 10 s after the refresh of the test before, in which a 103 is resent unrefreshed.
        Start.settle(5000);
        sServer.expireAccessTokens(MOBILE);
        Answer<SingleResultResponse<InviteShareInfo>> invite = new Answer<>();
        ApiEngine.getInstance().getInviteFriendInfo(mApp, SPS.getUserId(), invite);
        assertNotNull(await(invite).getData());
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        return track(controller).setup().visible().get();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(Robolectric.buildActivity(screen));
    }

    private String nextStarted() {
        Intent next = shadowOf(mApp).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A caller that keeps the answer and nothing else. */
    private static class Answer<T> extends ApiCallback<T> {
        volatile T data;
        volatile ErrorResponse error;

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            error = errorResponse;
        }
    }

    private static <T> T await(Answer<T> answer) {
        long end = System.currentTimeMillis() + 5000;
        while (answer.data == null && answer.error == null && System.currentTimeMillis() < end) {
            Start.settle(50);
        }
        assertNull(answer.error == null ? null : answer.error.getMsg(), answer.error);
        return answer.data;
    }
}
