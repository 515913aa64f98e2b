/*
 * Drives the forgot-password flow from the login screen against the test server: step 1 asks for
 * an SMS or voice code and checks it, step 2 sets a new password, and a sign-in on the still-open
 * login screen shows which password now works. Each test opens the flow afresh through the login
 * screen's link, and both screens are tracked so closeScreens destroys them afterwards. Results
 * are read from the latest toast or dialog, and every click that reaches the server is followed by
 * Start.settle so that its answer is handled on the main looper before the assertion.
 */
package com.talnerex.licaifan.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ForgetPasswordTest extends ServerTest {

    private static final String MOBILE = "13700137000";

    private LoginActivity3 mLogin;
    private ForgetPasswordActivity mActivity;


    /** From the login screen's "forgot password" link to step 1. */
    @Before
    public void openFromLogin() {
        // The tests expect MOBILE to sign in with wang8888 at the start, so a password changed by
        // one test must not carry into the next.
        sServer.reset();
        ApiEngine.getInstance().logout(null);
        Application app = RuntimeEnvironment.getApplication();
        mLogin = track(Robolectric.buildActivity(LoginActivity3.class)).setup().visible().get();
        // Lets the login screen's startup work run on the main looper before its link is tapped.
        Start.settle(1500);
        mLogin.findViewById(R.id.tv_forget_password).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the link started, so the screen gets whatever extras the login
        // screen put in it.
        mActivity = track(Robolectric.buildActivity(ForgetPasswordActivity.class, next)).setup().visible().get();
        Start.settle(200);
    }

    /** Destroyed, so their polling threads (keyboard check, countdown) end. */

    @Test
    public void smsCodeResetsThePasswordAndOnlyTheNewOneSignsIn() {
        toStep2();
        type(R.id.et_password, "wang9999");
        type(R.id.et_confirm_password, "wang9999");
        click(R.id.btn_next);
        Start.settle(1500);
        // Success shows a toast and closes the reset screen.
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.isFinishing());

        // A rejected sign-in is reported in a dialog, not a toast, so dialogContent reads it.
        login(MOBILE, "wang8888");
        assertEquals("手机号或密码错误", dialogContent());

        login(MOBILE, "wang9999");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceCodeAndWrongCode() {
        type(R.id.et_mobile, MOBILE);
        click(R.id.tv_voice_verify_code);
        Start.settle(1500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The code the server issued for the mobile, read back because no message is really sent.
        String code = sServer.lastCode(MOBILE);

        // Picks a code that surely differs from the real one: if the server issued 000000 the test
        // types 111111, otherwise 000000.
        type(R.id.et_v_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_next);
        Start.settle(1500);
        assertEquals("校验验证码失败：验证码错误", ShadowToast.getTextOfLatestToast());
        // The step 2 fields are not yet in the view tree, so a null lookup means the screen is
        // still on step 1.
        assertNull(mActivity.findViewById(R.id.et_password));

        // The real code still passes after a wrong attempt.
        type(R.id.et_v_code, code);
        click(R.id.btn_next);
        Start.settle(1500);
        assertNotNull(mActivity.findViewById(R.id.et_password));
    }

    @Test
    public void step1ChecksTheMobileAndTheCodeField() {
        // empty, whatever mobile a sign-in that an earlier test left running has cached
        type(R.id.et_mobile, "");
        // These checks run on the device before any request, so their toasts appear without
        // settling.
        click(R.id.btn_forget_password_send_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a valid mobile.
        type(R.id.et_mobile, "1370013700");
        click(R.id.btn_forget_password_send_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mobile, MOBILE);
        click(R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A mobile the server does not know: its error text comes after the prefix, and the send
        // button stays enabled because no countdown started.
        type(R.id.et_mobile, "13500135000");
        click(R.id.btn_forget_password_send_code);
        Start.settle(1500);
        assertEquals("获取验证码失败：该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.findViewById(R.id.btn_forget_password_send_code).isEnabled());
    }

    @Test
    public void step2ChecksThePasswordsAndAStaleCode() {
        toStep2();
        // Each row holds the password, its confirmation and the expected toast: 7 and 18
        // characters fall outside 8–16, all digits count as too simple, and the last row differs
        // in one digit.
        String[][] cases = {
                {"wang999", "wang999", "密码格式不正确，新密码需为8-16位"},
                {"wang99999999999999", "wang99999999999999", "密码格式不正确，新密码需为8-16位"},
                {"12345678", "12345678", "您设置的密码过于简单，请重新设置"},
                {"wang9999", "wang9998", "两次输入的密码不一致."},
        };
        for (String[] c : cases) {
            type(R.id.et_password, c[0]);
            type(R.id.et_confirm_password, c[1]);
            click(R.id.btn_next);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // A newer code for the mobile replaces the one step 1 checked.
        ApiEngine.getInstance().getForgetLoginPasswordSmsVerifyCode(MOBILE, new ApiCallback<BaseResponse>());
        Start.settle(1000);
        type(R.id.et_password, "wang9999");
        type(R.id.et_confirm_password, "wang9999");
        click(R.id.btn_next);
        Start.settle(1500);
        // The reset is refused, the screen stays open, and the old password still signs in below.
        assertEquals("重设密码失败：验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());

        login(MOBILE, "wang8888");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends a code, checks that the send button is disabled while its countdown runs, then enters
     * the server's code and checks that the step 2 fields appeared.
     */
    private void toStep2() {
        type(R.id.et_mobile, MOBILE);
        click(R.id.btn_forget_password_send_code);
        Start.settle(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.findViewById(R.id.btn_forget_password_send_code).isEnabled());
        type(R.id.et_v_code, sServer.lastCode(MOBILE));
        click(R.id.btn_next);
        Start.settle(1500);
        assertNotNull(mActivity.findViewById(R.id.et_password));
    }

    /** Signs in on the login screen the reset was opened from. */
    private void login(String mobile, String password) {
        ((EditText) mLogin.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) mLogin.findViewById(R.id.et_password)).setText(password);
        mLogin.findViewById(R.id.btn_login).performClick();
        // A sign-in makes several requests in a row, so it gets a longer settle than the other
        // steps.
        Start.settle(2500);
    }

    private String dialogContent() {
        // The latest dialog must be a MaterialDialog, otherwise the cast throws.
        return ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getContentView().getText().toString();
    }

    /**
     * Acts on the reset screen; login fills the login screen's fields.
     */
    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
    }

}
