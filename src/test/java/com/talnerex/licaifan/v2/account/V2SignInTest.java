/*
 * Drives the v2 sign-in, registration, password-reset and forced sign-out flows through real
 * screens under Robolectric's paused looper. Each step types into fields and clicks, then
 * Start.settle runs queued work long enough for the test server sServer to answer before anything
 * is asserted. Results are read from the static GlobalValues.isLogin, saved preferences, the
 * latest toast or dialog, and the intents each screen starts, which next returns and open turns
 * into the following screen. SMS codes come from sServer.lastCode, so no step depends on a fixed
 * code.
 */
package com.talnerex.licaifan.v2.account;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.CouponActivity_;
import com.talnerex.licaifan.activity.v2.GestureActivity_;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.activity.v2.RegisteSuccessActivity_;
import com.talnerex.licaifan.activity.v2.RegisterFirstActivity_;
import com.talnerex.licaifan.activity.v2.RegisterSecondActivity_;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.tools.SPService;
import com.talnerex.licaifan.util.v2.ConcurrentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.talnerex.licaifan.RealSleepSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** v2 sign-in, register and forced sign-out against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class V2SignInTest extends V2AccountTest {

    /** Signed out, the 我的 tab opens the login screen; the seeded user signs in and sets a gesture. */
    @Test
    public void mineTabOpensLoginWhereTheSeededUserSignsIn() {
        Activity main = open(MainActivity_.class);
        // Startup work runs first; clearing the started intents afterwards keeps startup's own
        // launches away from the next() that expects the login screen.
        Start.settle(1500);
        clearStarted();
        // Index 4 is the 我的 tab; signed out, its click starts the login screen instead of showing
        // the tab.
        tab(main, 4);
        Activity login = open(LoginActivity_.class, next(LoginActivity_.class));

        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        // The request goes to the server and back before the sign-in state, the saved mobile and
        // the finished login screen are checked.
        Start.settle(2500);
        assertTrue(GlobalValues.isLogin);
        assertEquals(MOBILE, new SPService(app).getMobile());
        assertTrue(login.isFinishing());
        Intent gesture = next(GestureActivity_.class);
        // With 0 as the default, a missing gesture_type extra fails this check rather than passing
        // it.
        assertEquals(1, gesture.getIntExtra("gesture_type", 0));
    }

    /** A bad number or an empty password asks nothing; a wrong password shows the server's message. */
    @Test
    public void loginChecksItsFieldsAndShowsTheWrongPasswordDialog() {
        Activity login = open(LoginActivity_.class);
        // Ten digits, one fewer than the eleven-digit numbers used elsewhere here, so the format
        // check refuses it; the toast is read at once because this check runs before any request.
        type(login, R.id.et_mobile, "1380013800");
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("用户手机号为空或格式不正确.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, MOBILE);
        // The number is now valid, so this time the empty-password check is the one reached.
        type(login, R.id.et_password, "");
        click(login, R.id.btn_login);
        assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "wrong-pass");
        click(login, R.id.btn_login);
        // Only this case reaches the server; after the refusal the user stays signed out and the
        // button is enabled again for another try.
        Start.settle(2000);
        assertFalse(GlobalValues.isLogin);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("手机号或密码错误", shadowOf(dialog).getMessage().toString());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        // 忘记密码 opens the forgotten-password pages
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.settle(100);
        // The reset pages open as SharedFragmentActivity, told apart only by the fragment class
        // name in the extra.
        Intent forget = next(SharedFragmentActivity.class);
        assertEquals("com.talnerex.licaifan.fragment.ForgetPwdFirstFragment",
                forget.getStringExtra("shared_fragment_class"));
    }

    /** 注册: both steps, the SMS code from the stand-in, automatic sign-in, the gesture, the success page. */
    @Test
    public void registerTakesTheSmsCodeSignsInAndEndsOnTheSuccessPage() {
        // A number with no account yet, so the later hasUser check proves registration created it.
        String mobile = "13600136010";
        Activity login = open(LoginActivity_.class);
        click(login, R.id.top_right_text);
        Activity first = open(RegisterFirstActivity_.class, next(RegisterFirstActivity_.class));
        type(first, R.id.et_register_moblie, mobile);
        type(first, R.id.et_register_password, "newpass88");
        type(first, R.id.et_register_confirm_pwd, "newpass88");
        // On the first register page the top-right text passes the number on to the second page,
        // which shows it back.
        click(first, R.id.top_right_text);
        Activity second = open(RegisterSecondActivity_.class, next(RegisterSecondActivity_.class));
        assertEquals(mobile, text(second, R.id.tv_2_showmobile));

        click(second, R.id.btn_register_second_vcode);
        Start.settle(1500);
        assertEquals("验证码已发送，请注意查收.", ShadowToast.getTextOfLatestToast());
        String code = sServer.lastCode(mobile);
        // a wrong code is refused and 下一步 can be tapped again
        type(second, R.id.et_register_vcode, code.equals("000000") ? "111111" : "000000");
        type(second, R.id.et_register_pay_pwd, "654321");
        type(second, R.id.et_register_confirm_pay_pwd, "654321");
        click(second, R.id.top_right_text);
        Start.settle(1500);
        assertEquals("注册失败:验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(second.findViewById(R.id.top_right_text).isEnabled());
        type(second, R.id.et_register_vcode, code);
        click(second, R.id.top_right_text);
        // The longer settle covers registration and the sign-in that follows it.
        Start.settle(3000);
        assertTrue(sServer.hasUser(mobile));
        assertTrue(GlobalValues.isLogin);

        ShadowActivity shadow = shadowOf(second);
        // The gesture screen is started for a result with request code 4001; receiveResult answers
        // it with result code 4002 as if that screen had finished, and only then does the success
        // page start and both register pages finish.
        ShadowActivity.IntentForResult gesture = shadow.getNextStartedActivityForResult();
        assertEquals(GestureActivity_.class.getName(), gesture.intent.getComponent().getClassName());
        assertEquals(4001, gesture.requestCode);
        shadow.receiveResult(gesture.intent, 4002, null);
        Intent success = next(RegisteSuccessActivity_.class);
        assertTrue(second.isFinishing() && first.isFinishing());
        Activity done = open(RegisteSuccessActivity_.class, success);
        assertEquals("注册成功，新手红包与加息券已发放到您的账户", text(done, R.id.content));
        click(done, R.id.top_right_text);
        next(CouponActivity_.class);
    }

    /** 忘记密码 on the login screen: the SMS code, a new password, the success page; the new password signs in. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndSignsIn() {
        Activity login = open(LoginActivity_.class);
        click(login, R.id.btn_forget_password);
        // Every reset page is a SharedFragmentActivity, so the class alone does not tell them
        // apart; the fields looked up on each do.
        Activity first = open(SharedFragmentActivity.class, next(SharedFragmentActivity.class));
        type(first, R.id.et_mobile, MOBILE);
        click(first, R.id.btn_send_code);
        Start.settle(1500);
        assertEquals("发送成功.", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_vcode, sServer.lastCode(MOBILE));
        click(first, R.id.frame_title_txt_right);
        Activity second = open(SharedFragmentActivity.class, next(SharedFragmentActivity.class));
        // Five characters fail the local format check, so the toast is there without a settle and
        // nothing is sent.
        type(second, R.id.et_pwd, "12345");
        click(second, R.id.frame_title_txt_right);
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        type(second, R.id.et_pwd, "newpass66");
        type(second, R.id.et_confirm, "newpass66");
        click(second, R.id.frame_title_txt_right);
        // Once the server accepts the new password both reset pages finish and a third shows the
        // account it was set for.
        Start.settle(1500);
        assertEquals("找回密码成功.", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing() && second.isFinishing());
        Activity success = open(SharedFragmentActivity.class, next(SharedFragmentActivity.class));
        assertEquals(MOBILE, text(success, R.id.tv_account));
        click(success, R.id.frame_title_txt_right);
        open(LoginActivity_.class, next(LoginActivity_.class));

        // A fresh login screen proves the server now takes the new password.
        Activity again = open(LoginActivity_.class);
        type(again, R.id.et_mobile, MOBILE);
        type(again, R.id.et_password, "newpass66");
        click(again, R.id.btn_login);
        Start.settle(2500);
        assertTrue(GlobalValues.isLogin);
    }

    /** An account signed in on another device (errno 104): signed out, the login screen once. */
    @Test
    public void signedInElsewhereSignsOutToTheLoginScreenOnce() {
        signIn();
        Activity main = open(MainActivity_.class);
        clearStarted();
        ErrorBean elsewhere = new ErrorBean();
        elsewhere.setErrno(104);
        elsewhere.setMsg("您的账号已在其他设备登录");
        // Calling the callback's error path directly feeds it errno 104 without any request; it
        // signs the user out and starts the login screen.
        new SimpleCallbackAdapter<Object>().onError(main, elsewhere);
        assertFalse(GlobalValues.isLogin);
        next(LoginActivity_.class);
        // The same error a second time must start nothing, so the login screen is not stacked
        // twice.
        new SimpleCallbackAdapter<Object>().onError(main, elsewhere);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // ConcurrentUtil's instance outlives this test, so its show-login-view flag is set back to
        // false for the tests that follow.
        ConcurrentUtil.getInstance().setShowLoginView(false);
    }
}
