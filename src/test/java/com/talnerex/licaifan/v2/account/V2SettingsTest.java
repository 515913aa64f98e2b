/*
 * Robolectric tests for the settings screens reached from 我的 → 设置管理 (notices, account passwords,
 * real-name and phone verification, about, feedback, sign-out) and for the v2 gesture lock. Each
 * test signs in, performs the change through the screens, then proves it took effect elsewhere. It
 * reads the server back, signs in with the new password, or opens the screen again and checks the
 * result code, toast or stored gesture. Results between activities are not routed by Robolectric,
 * so a test either takes the started intent and opens it, or hands a result back with
 * receiveResult. With the looper paused, Start.settle or idleFor runs queued and delayed work
 * before assertions.
 */
package com.talnerex.licaifan.v2.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.v2.GestureActivity_;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.activity.v2.SettingAboutActivity_;
import com.talnerex.licaifan.activity.v2.SettingAboutSuggestActivity_;
import com.talnerex.licaifan.activity.v2.SettingAccountActivity_;
import com.talnerex.licaifan.activity.v2.SettingAccountModifyLoginPasswordActivity_;
import com.talnerex.licaifan.activity.v2.SettingAccountModifyTradePasswordActivity_;
import com.talnerex.licaifan.activity.v2.SettingManageActivity_;
import com.talnerex.licaifan.activity.v2.SettingNoticeActivity_;
import com.talnerex.licaifan.activity.v2.SettingPhoneAuthActivity_;
import com.talnerex.licaifan.activity.v2.SettingRealnameAuthActivity_;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.SPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.talnerex.licaifan.activity.GestureTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v2 gesture lock and the 设置管理 screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class V2SettingsTest extends V2AccountTest {

    /** 我的 → 设置管理, opened for a result as the tab opens it. */
    private Activity settings() {
        // Opened from the tab's own click so the settings screen gets the same intent and request
        // as in the app.
        Activity main = mineTab();
        click(main, R.id.ll_shezhi);
        return open(SettingManageActivity_.class, next(SettingManageActivity_.class));
    }

    /** 通知管理: a box turned off is saved on the stand-in when the screen is left. */
    @Test
    public void noticeSettingsAreSavedOnTheServer() {
        signIn();
        Activity manage = settings();
        click(manage, R.id.settingmanage_notice_item);
        ShadowActivity.IntentForResult forResult = shadowOf(manage).getNextStartedActivityForResult();
        // 8003 is the request code the settings screen uses for the notice screen. The later
        // receiveResult must use the matching intent.
        assertEquals(8003, forResult.requestCode);
        Activity notice = open(SettingNoticeActivity_.class, forResult.intent);
        Start.settle(1500);
        CheckBox rechargeSms = (CheckBox) notice.findViewById(R.id.notice_manager_czsjdxtz_cb);
        assertTrue(rechargeSms.isChecked());
        // Turns off the recharge-SMS notice, which starts checked.
        rechargeSms.performClick();
        click(notice, R.id.top_head_container);
        assertTrue(notice.isFinishing());
        // The notice screen's result is passed back by hand, so the settings screen's
        // onActivityResult runs and sends the change to the server.
        shadowOf(manage).receiveResult(forResult.intent, shadowOf(notice).getResultCode(), null);
        Start.settle(1500);
        assertEquals("设置成功.", ShadowToast.getTextOfLatestToast());

        // read back from the server, not from the stored string
        new SPService(app).setRemind("");
        Activity again = open(SettingNoticeActivity_.class);
        Start.settle(1500);
        // Only the box turned off has changed. The other box stays checked, so the save did not
        // switch every setting.
        assertFalse(((CheckBox) again.findViewById(R.id.notice_manager_czsjdxtz_cb)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.notice_manager_czxtxxtz_cb)).isChecked());
    }

    /** 账号与安全: the login password (old one checked) and the pay password (SMS code) change on the server. */
    @Test
    public void accountScreensChangeTheLoginAndPayPasswords() {
        signIn();
        Activity manage = settings();
        click(manage, R.id.settingmanage_account_item);
        Activity account = open(SettingAccountActivity_.class, next(SettingAccountActivity_.class));
        assertEquals(MOBILE, text(account, R.id.accounts_and_security_phoneno_tv));

        click(account, R.id.accounts_and_security_modify_loginpwd_item);
        Activity login = open(SettingAccountModifyLoginPasswordActivity_.class,
                next(SettingAccountModifyLoginPasswordActivity_.class));
        type(login, R.id.modify_login_pwd_oldpwd_et, "not-my-pass");
        type(login, R.id.modify_login_pwd_newpwd_et, "newpass77");
        // The mismatch is caught locally before the wrong old password is ever sent.
        type(login, R.id.modify_login_pwd_confirmpwd_et, "newpass78");
        click(login, R.id.top_right_text);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(login, R.id.modify_login_pwd_confirmpwd_et, "newpass77");
        click(login, R.id.top_right_text);
        Start.settle(1500);
        // The old password is checked by the server, which refuses it with a message prefixed
        // 重设失败：.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("重设失败："));
        type(login, R.id.modify_login_pwd_oldpwd_et, PASSWORD);
        click(login, R.id.top_right_text);
        Start.settle(1500);
        assertEquals("密码重设成功.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        click(account, R.id.accounts_and_security_modify_rechpwd_item);
        Activity pay = open(SettingAccountModifyTradePasswordActivity_.class,
                next(SettingAccountModifyTradePasswordActivity_.class));
        assertEquals(MOBILE, text(pay, R.id.modify_recharge_pwd_mobilenum_tv));
        click(pay, R.id.btn_send_code);
        Start.settle(1500);
        assertEquals("验证码已发送,请注意查收", ShadowToast.getTextOfLatestToast());
        // The code the server last issued to MOBILE, so the change passes the SMS check.
        type(pay, R.id.modify_recharge_pwd_vcode_et, sServer.lastCode(MOBILE));
        type(pay, R.id.modify_recharge_pwd_oldpwd_et, "123456");
        type(pay, R.id.modify_recharge_pwd_newpwd_et, "778899");
        type(pay, R.id.modify_recharge_pwd_confirmpwd_et, "778899");
        click(pay, R.id.top_right_text);
        Start.settle(1500);
        assertEquals("支付密码修改成功.", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());

        // the old pay password no longer counts
        Activity payAgain = open(SettingAccountModifyTradePasswordActivity_.class);
        // The old pay password 123456 was replaced by 778899. The server reports the old password
        // wrong, and the screen stays open.
        type(payAgain, R.id.modify_recharge_pwd_vcode_et, "000000");
        type(payAgain, R.id.modify_recharge_pwd_oldpwd_et, "123456");
        type(payAgain, R.id.modify_recharge_pwd_newpwd_et, "112233");
        type(payAgain, R.id.modify_recharge_pwd_confirmpwd_et, "112233");
        click(payAgain, R.id.top_right_text);
        Start.settle(1500);
        assertEquals("修改失败：原支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(payAgain.isFinishing());
    }

    /** 实名认证 for a user without one: a bad ID is refused, a good one verifies; after that the screen only says so. */
    /** New passwords typed with spaces around them are stored as confirmed, without the spaces. */
    @Test
    public void newPasswordsAreStoredAsConfirmed() {
        signIn();
        Activity login = open(SettingAccountModifyLoginPasswordActivity_.class);
        type(login, R.id.modify_login_pwd_oldpwd_et, PASSWORD);
        // Spaces around the new password while the confirmation has none. The submit still
        // succeeds, so the spaces are removed before comparing.
        type(login, R.id.modify_login_pwd_newpwd_et, " newpass77 ");
        type(login, R.id.modify_login_pwd_confirmpwd_et, "newpass77");
        click(login, R.id.top_right_text);
        Start.settle(1500);
        assertEquals("密码重设成功.", ShadowToast.getTextOfLatestToast());
        // Signing in with the password without spaces proves it was stored without them.
        signInAs(MOBILE, "newpass77");

        // The first change sets a pay password padded with spaces. The second uses 778899 as the
        // old one, which succeeds only if it was stored trimmed.
        for (String[] change : new String[][]{{"123456", " 778899 ", "778899"}, {"778899", "112233", "112233"}}) {
            Activity pay = open(SettingAccountModifyTradePasswordActivity_.class);
            click(pay, R.id.btn_send_code);
            Start.settle(1500);
            type(pay, R.id.modify_recharge_pwd_vcode_et, sServer.lastCode(MOBILE));
            type(pay, R.id.modify_recharge_pwd_oldpwd_et, change[0]);
            type(pay, R.id.modify_recharge_pwd_newpwd_et, change[1]);
            type(pay, R.id.modify_recharge_pwd_confirmpwd_et, change[2]);
            click(pay, R.id.top_right_text);
            Start.settle(1500);
            assertEquals("支付密码修改成功.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void realnameVerificationChangesTheUsersState() {
        // This user has no real-name verification, so the submit button starts clickable.
        signInAs("13900139000", "abc12345");
        Activity manage = settings();
        click(manage, R.id.settingmanage_realname_item);
        Activity realname = open(SettingRealnameAuthActivity_.class, next(SettingRealnameAuthActivity_.class));
        assertTrue(realname.findViewById(R.id.realname_auth_submint).isClickable());
        type(realname, R.id.realname_auth_realname_tv, "李娜");
        // A short ID number is refused by the server with its format message.
        type(realname, R.id.realname_auth_idcard_tv, "1101011990");
        click(realname, R.id.realname_auth_submint);
        Start.settle(1500);
        assertEquals("认证失败：身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        type(realname, R.id.realname_auth_idcard_tv, "11010119900307123X");
        click(realname, R.id.realname_auth_submint);
        Start.settle(1500);
        assertEquals("认证成功.", ShadowToast.getTextOfLatestToast());
        assertTrue(realname.isFinishing());

        signInAs("13900139000", "abc12345");
        // After signing in again, the user info reports auth_identify "1".
        assertEquals("1", new DataEngine().getLocalUserInfo(app).getAuth_identify());
        Activity again = open(SettingRealnameAuthActivity_.class);
        // For a verified user the screen shows a contact-support dialog and disables its submit
        // button.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("若需修改，请联系我们客服.", shadowOf(dialog).getMessage().toString());
        assertFalse(again.findViewById(R.id.realname_auth_submint).isClickable());
    }

    /** 手机认证 says the number is verified; 关于 finds no update; 意见反馈 is sent; 退出 signs out. */
    @Test
    public void phoneAboutSuggestionAndSignOut() {
        signIn();
        Activity manage = settings();
        click(manage, R.id.settingmanage_phone_item);
        open(SettingPhoneAuthActivity_.class, next(SettingPhoneAuthActivity_.class));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The phone screen opens straight into a dialog naming the signed-in MOBILE.
        assertEquals("您的手机号" + MOBILE + "已经通过认证.", shadowOf(dialog).getMessage().toString());

        click(manage, R.id.settingmanage_about_item);
        Activity about = open(SettingAboutActivity_.class, next(SettingAboutActivity_.class));
        click(about, R.id.about_version_btn_checkversion);
        Start.settle(500);
        assertEquals("已经是最新版本", text(about, R.id.about_version_status_tv));

        click(about, R.id.about_version_btn_suggestion);
        Activity suggest = open(SettingAboutSuggestActivity_.class, next(SettingAboutSuggestActivity_.class));
        // An empty feedback is stopped locally with a toast before anything is sent.
        click(suggest, R.id.btn_about_suggestion_commit);
        assertEquals("请输入反馈内容.", ShadowToast.getTextOfLatestToast());
        type(suggest, R.id.et_content, "希望增加更多项目");
        click(suggest, R.id.btn_about_suggestion_commit);
        Start.settle(1500);
        assertEquals("提交成功，感谢您的反馈建议.", ShadowToast.getTextOfLatestToast());
        assertTrue(suggest.isFinishing());

        click(manage, R.id.setting_loginout_btn);
        assertFalse(GlobalValues.isLogin);
        // Sign-out clears the login flag, finishes the settings screen and sets result code 8002
        // for the screen that opened it.
        assertEquals(8002, shadowOf(manage).getResultCode());
        assertTrue(manage.isFinishing());
    }

    /** 修改手势密码 sets a pattern drawn twice; the main screen opened signed in asks for it and accepts it. */
    @Test
    public void gestureIsSetThenVerifiedWhenTheMainScreenOpens() {
        signIn();
        Activity account = open(SettingAccountActivity_.class);
        click(account, R.id.accounts_and_security_modify_geskpwd_item);
        Activity set = open(GestureActivity_.class, next(GestureActivity_.class));
        // Two points are under the three-point minimum, so the prompt asks for the pattern again.
        draw(set, 1, 2);
        assertEquals("最少链接3个点, 请重新输入", text(set, R.id.tv_promt));
        // The prompt is reset after a delay, so the looper is advanced before drawing again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the grid and 忘记手势密码 fit the screen: a pattern may start on the bottom row
        View forget = set.findViewById(R.id.tv_forget);
        int[] at = new int[2];
        forget.getLocationInWindow(at);
        assertTrue(at[1] + forget.getHeight() <= set.getWindow().getDecorView().getHeight());
        draw(set, 7, 4, 1, 2, 3);
        assertEquals("请再次绘制手势密码", text(set, R.id.tv_promt));
        draw(set, 7, 4, 1, 2, 3);
        // The pattern is stored as the point numbers in drawing order: 7, 4, 1, 2, 3 becomes
        // "74123".
        assertEquals("74123", new SPService(app).getGesture());
        // 4002 is the result code the setup screen finishes with after a pattern is confirmed.
        assertEquals(4002, shadowOf(set).getResultCode());
        assertTrue(set.isFinishing());

        open(MainActivity_.class);
        Intent verify = next(GestureActivity_.class);
        // gesture_type 2 opens the gesture screen to verify the pattern rather than to set one.
        assertEquals(2, verify.getIntExtra("gesture_type", 0));
        Activity check = open(GestureActivity_.class, verify);
        // The verify screen shows the signed-in phone number masked.
        assertEquals("138****8000", text(check, R.id.tv_name));
        draw(check, 7, 4, 1, 2, 3);
        assertTrue(check.isFinishing());
        // Drawing the stored pattern closes the screen and leaves the user signed in.
        assertTrue(GlobalValues.isLogin);
    }

    /** Five wrong patterns sign out and open the login screen. */
    @Test
    public void fiveWrongPatternsSignOut() {
        signIn();
        new SPService(app).setGesture("14789");
        // Opened directly in verify mode against a stored pattern that the drawn 1, 2, 3 never
        // matches.
        Intent intent = new Intent(app, GestureActivity_.class).putExtra("gesture_type", 2);
        Activity check = open(GestureActivity_.class, intent);
        for (int i = 1; i <= 4; i++) {
            draw(check, 1, 2, 3);
            // The count of failures and the attempts left always sum to five; for i = 1 the prompt
            // says one failed and four left.
            assertEquals("校验失败" + i + "次,还剩下" + (5 - i) + "次", text(check, R.id.tv_promt));
            // Lets the delayed prompt reset run before the next wrong pattern.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        draw(check, 1, 2, 3);
        // The fifth failure signs the user out and closes the gesture screen.
        assertFalse(GlobalValues.isLogin);
        assertTrue(check.isFinishing());
        // next() is given the login screen as the activity that must have been started.
        next(LoginActivity_.class);
    }
}
