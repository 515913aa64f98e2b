/*
 * Walks RegisterActivity's two steps from the login screen's register link. Step 1 takes the
 * mobile, the password and its confirmation, and the agreement box; step 2 takes a code sent by
 * SMS or by voice call. A correct code creates the account on the test server and signs in. It
 * then asks GestureActivity for a new pattern under request code 4001 and, after result 4002,
 * opens the success page in WebNeedLoginActivity. Other tests cover the agreement link into
 * WebActivity and refusals on both steps, by the app and by the server.
 */
package com.talnerex.licaifan.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.SPS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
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
public class RegisterTest extends ServerTest {

    /**
     * A mobile with no account on the reset server; the first test checks that registration
     * creates it.
     */
    private static final String MOBILE = "13600136000";

    /**
     * The application, whose queue of started activities the link and no-start checks read.
     */
    private Application mApp;
    private RegisterActivity mActivity;


    /** From the login screen's register link to step 1 of RegisterActivity. */
    @Before
    public void openRegisterFromLogin() {
        sServer.reset();
        ApiEngine.getInstance().logout(null);
        mApp = RuntimeEnvironment.getApplication();
        // LoginActivity3 supplies the register link; it is set up but not made visible.
        LoginActivity3 login = track(Robolectric.buildActivity(LoginActivity3.class)).setup().get();
        Start.settle(1500);
        // The link starts RegisterActivity and finishes the login screen.
        login.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // RegisterActivity is built from the started intent, keeping any extras login put on it.
        mActivity = track(Robolectric.buildActivity(RegisterActivity.class, next)).setup().visible().get();
        Start.settle(200);
    }

    /** Destroyed, so their polling threads (keyboard check, countdown) end. */

    @Test
    public void smsCodeRegistersSignsInSetsGestureAndOpensSuccessPage() {
        fillStep1(MOBILE, "newpass88", "newpass88", true);
        // Step 2 shows the mobile from step 1 with the +86 prefix.
        assertEquals("+86 " + MOBILE, text(R.id.tv_mobile));

        click(R.id.btn_get_verify_code);
        Start.settle(1500);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        // The code button is disabled once the code is sent.
        assertFalse(mActivity.findViewById(R.id.btn_get_verify_code).isEnabled());

        type(R.id.et_verify_code, sServer.lastCode(MOBILE));
        click(R.id.btn_next);
        // A correct code creates the user, signs in and stores the mobile and a non-empty token.
        Start.settle(2500);
        assertTrue(sServer.hasUser(MOBILE));
        assertTrue(SPS.getIsLogIn());
        assertEquals(MOBILE, SPS.getMobile());
        assertFalse(SPS.getAccessToken().isEmpty());

        ShadowActivity shadow = shadowOf(mActivity);
        ShadowActivity.IntentForResult gesture = shadow.getNextStartedActivityForResult();
        assertEquals(GestureActivity.class.getName(), gesture.intent.getComponent().getClassName());
        // The gesture screen is asked for in create mode, type 1.
        assertEquals(1, gesture.intent.getIntExtra("gesture_type", 0));
        assertEquals(4001, gesture.requestCode);

        // The gesture screen answers 4002 once a new pattern is saved.
        shadow.receiveResult(gesture.intent, 4002, null);
        // Result 4002 leads straight to the success page, whose title and address travel in a
        // WebBundle.
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebNeedLoginActivity.class.getName(), web.getComponent().getClassName());
        WebBundle bundle = (WebBundle) web.getSerializableExtra("web_bundle");
        assertEquals("注册成功", bundle.getTitle());
        assertTrue(bundle.getUrl(), bundle.getUrl().endsWith("appapi/registersuccess"));
        // The page takes its action bar title from the bundle.
        WebNeedLoginActivity page = track(Robolectric.buildActivity(WebNeedLoginActivity.class, web)).setup().get();
        assertEquals("注册成功", page.getSupportActionBar().getTitle());
    }

    @Test
    public void voiceCodeShowsTheCallDialogAndRegisters() {
        String mobile = "13600136001";
        fillStep1(mobile, "newpass88", "newpass88", true);
        // Back returns to step 1 with what was typed; "next" leads to step 2 again.
        mActivity.onBackPressed();
        Start.settle(300);
        assertEquals(mobile, text(R.id.et_register_mobile));
        click(R.id.btn_next);
        Start.settle(300);
        // The voice option shows a dialog; the code is still read from the server's last code for
        // this mobile.
        click(R.id.tv_voice_verify_code);
        Start.settle(1500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        type(R.id.et_verify_code, sServer.lastCode(mobile));
        click(R.id.btn_next);
        Start.settle(2500);
        assertTrue(sServer.hasUser(mobile));
        // Registration ends in the same gesture request, 4001, as the SMS path.
        assertEquals(4001, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
    }

    /** The agreement link opens the service agreement in WebActivity; a tap on the line ticks the box. */
    @Test
    public void agreementLinkOpensTheServiceAgreement() {
        TextView hint = (TextView) mActivity.findViewById(R.id.register_hint);
        ((Spanned) hint.getText()).getSpans(0, hint.length(), URLSpan.class)[0].onClick(hint);
        Intent view = shadowOf(mApp).getNextStartedActivity();
        // The intent names no class, so the package manager resolves it, and it must land on
        // WebActivity.
        ResolveInfo target = mApp.getPackageManager().resolveActivity(view, 0);
        assertNotNull(view.toString(), target);
        assertEquals(WebActivity.class.getName(), target.activityInfo.name);
        // The resolved class is set on the intent so Robolectric can build that activity from it.
        view.setClassName(mApp, target.activityInfo.name);
        WebActivity page = track(Robolectric.buildActivity(WebActivity.class, view)).setup().get();
        assertEquals("服务协议", page.getSupportActionBar().getTitle());

        // A tap on the hint line itself ticks the agreement box.
        hint.performClick();
        assertTrue(((CheckBox) mActivity.findViewById(R.id.cb_read)).isChecked());
    }

    /** A link with no extras opens its page; one without an address opens an empty page. */
    @Test
    public void linkWithoutExtrasOrAddressOpensWebActivity() {
        // The address carries the page path and, after &&&, the title the screen shows.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.talnerex.licaifan://" + Api.BASE_URL + "appapi/serviceprotocol&&&服务协议"))
                .setClassName(mApp, WebActivity.class.getName());
        assertEquals("服务协议", track(Robolectric.buildActivity(WebActivity.class, link)).setup().get().getSupportActionBar().getTitle());
        // With no path the screen shows its default title.
        link.setData(Uri.parse("com.talnerex.licaifan://about"));
        assertEquals("理财范", track(Robolectric.buildActivity(WebActivity.class, link)).setup().get().getSupportActionBar().getTitle());
    }

    /** Step 1 keeps the user there with the message of the first check that fails. */
    @Test
    public void step1RejectsBadMobileBadPasswordsAndNoAgreement() {
        // Each row gives the mobile, password, confirmation, y or n for the agreement, and the
        // expected toast. Each row breaks exactly one rule: a ten-digit mobile, 7 and 17
        // characters against the 8-16 range, an all-digit password, a mismatched confirmation, or
        // an unticked agreement.
        String[][] cases = {
                {"1360013600", "newpass88", "newpass88", "y", "请输入正确的手机号"},
                {"13600136002", "short7a", "short7a", "y", "请输入正确的密码，登录密码需为8-16位"},
                {"13600136002", "abcdefgh12345678x", "abcdefgh12345678x", "y", "请输入正确的密码，登录密码需为8-16位"},
                {"13600136002", "12345678", "12345678", "y", "您设置的密码过于简单，请重新设置"},
                {"13600136002", "newpass88", "newpass89", "y", "两次输入的密码不一致"},
                {"13600136002", "newpass88", "newpass88", "n", "请仔细阅读服务协议并同意"},
        };
        for (String[] c : cases) {
            // One activity serves every row, since a refused step 1 stays on screen.
            fillStep1(c[0], c[1], c[2], c[3].equals("y"));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // Step 1's mobile field is still present and step 2's tv_mobile is not, so no row
            // moved on.
            assertNotNull(mActivity.findViewById(R.id.et_register_mobile));
            assertNull(mActivity.findViewById(R.id.tv_mobile));
        }
    }

    @Test
    public void step2ShowsEmptyAndWrongCode() {
        String mobile = "13600136003";
        fillStep1(mobile, "newpass88", "newpass88", true);
        // Pressing next with an empty code box is refused at once with a toast.
        click(R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(R.id.btn_get_verify_code);
        Start.settle(1500);
        String code = sServer.lastCode(mobile);
        // A six-digit string that is sure to differ from the code sent.
        type(R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_next);
        Start.settle(1500);
        assertEquals("注册失败：验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(sServer.hasUser(mobile));
        // A refused code starts no activity.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void registeredMobileGetsNoCode() {
        // This mobile already has an account after the reset: the one the other tests sign in
        // with.
        fillStep1("13800138000", "newpass88", "newpass88", true);
        click(R.id.btn_get_verify_code);
        Start.settle(1500);
        assertEquals("获取验证码失败：该手机号已注册", ShadowToast.getTextOfLatestToast());
        // When the server refuses, the button stays enabled so the user can try again.
        assertTrue(mActivity.findViewById(R.id.btn_get_verify_code).isEnabled());
    }

    private void fillStep1(String mobile, String password, String confirm, boolean agree) {
        type(R.id.et_register_mobile, mobile);
        type(R.id.et_register_password, password);
        type(R.id.et_register_confirm_pwd, confirm);
        // performClick toggles the box, so it is clicked only when its state differs from agree;
        // clicking regardless would undo a tick left by an earlier call.
        if (((CheckBox) mActivity.findViewById(R.id.cb_read)).isChecked() != agree) {
            click(R.id.cb_read);
        }
        // Next is pressed every time: a valid form moves to step 2, and a bad one leaves a toast.
        click(R.id.btn_next);
        Start.settle(300);
    }

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

}
