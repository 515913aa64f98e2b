/*
 * Robolectric tests that drive the recharge, withdraw and bank-card screens as a signed-in user.
 * Each test checks what the screen shows (text, toasts, dialogs) and the balance that the server
 * in sServer reports for MOBILE. Screens are reached from the 我的 tab: a click starts an activity,
 * next() receives the expected class, and open() builds that activity from the intent. The main
 * looper runs in PAUSED mode, so work posted to it runs only when the test advances it. For that
 * reason Start.settle is called between each server-bound action and the assertions that depend on
 * it.
 */
package com.talnerex.licaifan.v2.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.BankCardInformationActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.WithdrawCashActivity_;
import com.talnerex.licaifan.bean.po.PersonalBankInfoPo;
import com.talnerex.licaifan.engine.UserAccountEngine;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.fragment.AddBankFragment;
import com.talnerex.licaifan.tools.BeanFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge, withdraw and the bank card screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class V2MoneyTest extends V2AccountTest {

    /**
     * Returns the message of the most recently shown AlertDialog. If the expected dialog never
     * appeared, an older dialog's text is compared instead.
     */
    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /** 充值: a card and an amount get a trade number; LianLian pays nothing and the not-paid message shows. */
    @Test
    public void rechargeGetsATradeNumberButLianLianLeavesItUnpaid() {
        signIn();
        Activity main = mineTab();
        click(main, R.id.ll_chongzhi);
        // The recharge screen is a SharedFragmentActivity. Its intent is taken from the 充值 click,
        // not built by hand, so it carries whatever extras the tab sets.
        Activity recharge = open(SharedFragmentActivity.class, next(SharedFragmentActivity.class));
        // The balance before any recharge. The assertion at the end compares against the same
        // 52000.00 to show the failed payment changed nothing.
        assertEquals("52000.00", text(recharge, R.id.account_recharge_balance_tv));
        // Validation order: the card is checked first. With no card chosen, the toast asks for one
        // before the amount is even looked at.
        click(recharge, R.id.confirm_investing_bt);
        assertEquals("请选择银行卡号", ShadowToast.getTextOfLatestToast());
        ListView cards = (ListView) recharge.findViewById(R.id.account_recharge_list_tv);
        assertEquals(1, cards.getCount());
        // The list holds exactly one bound card. Position 0 selects it, so the later submits pass
        // the card check.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        // "0.00" parses to zero and hits the zero-amount check. The next case, ".", is reported as
        // no amount entered rather than as zero.
        type(recharge, R.id.account_recharge_rechargevalue_et, "0.00");
        click(recharge, R.id.confirm_investing_bt);
        assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.account_recharge_rechargevalue_et, ".");
        click(recharge, R.id.confirm_investing_bt);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        type(recharge, R.id.account_recharge_rechargevalue_et, "100");
        click(recharge, R.id.confirm_investing_bt);
        // The trade number is issued, but the payment step returns status 9999. The screen shows
        // the not-paid dialog instead of crediting the account.
        Start.settle(2000);
        assertEquals("支付服务不可用，未支付，交易状态码:9999", dialogMessage());
        // After the failed payment the confirm button is clickable again, so the user can retry.
        assertTrue(recharge.findViewById(R.id.confirm_investing_bt).isClickable());
        assertEquals(52000.00, sServer.balanceOf(MOBILE), 0.001);
    }

    /** 提现: the fee shows as the amount is typed; a wrong pay password is refused; the right one lowers the balance. */
    @Test
    public void withdrawShowsTheFeeAndLowersTheBalance() {
        signIn();
        Activity main = mineTab();
        click(main, R.id.ll_tixian);
        Activity withdraw = open(WithdrawCashActivity_.class, next(WithdrawCashActivity_.class));
        // The withdrawal starts from the same 52000.00 balance, which the final assertion reduces
        // by the amount.
        assertEquals("52000.00", text(withdraw, R.id.withdraw_deposit_zhanghuyue_num));
        type(withdraw, R.id.withdraw_deposit_deposit_value_et, "300");
        // The fee text fills in only after the typed amount is processed, so the looper is
        // advanced before the instruction text is read.
        Start.settle(1500);
        assertTrue(text(withdraw, R.id.withdraw_deposit_instruction_tv).length() > 0);
        // Submitting without a pay password is stopped locally with a toast; nothing reaches the
        // server.
        click(withdraw, R.id.withdraw_deposit_commit_button);
        assertEquals("交易密码不能为空！", ShadowToast.getTextOfLatestToast());

        type(withdraw, R.id.withdraw_deposit_trade_password_et, "999999");
        click(withdraw, R.id.withdraw_deposit_commit_button);
        Start.settle(1500);
        // A wrong pay password comes back as a toast prefixed "Error:". The toast text is the
        // assertion message, so a failure shows what was actually displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error:"));
        assertEquals(52000.00, sServer.balanceOf(MOBILE), 0.001);

        type(withdraw, R.id.withdraw_deposit_trade_password_et, "123456");
        click(withdraw, R.id.withdraw_deposit_commit_button);
        Start.settle(1500);
        assertEquals("提现请求提交成功，将在T+1个工作日内处理", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
        // Only the typed amount leaves the server balance: 52000.00 − 300 = 51700.00, with the fee
        // shown earlier not subtracted.
        assertEquals(51700.00, sServer.balanceOf(MOBILE), 0.001);
    }

    /**
     * 银行卡 lists the bound card; 添加银行卡 with bank, area and branch from the stand-in's lists: a
     * second card is refused, and without one the card check LianLian leaves unpaid binds none.
     */
    @Test
    public void bankCardListAndANewCardBoundOnlyOncePaid() {
        signIn();
        // SharedFragmentActivity hosts whichever class is named in the "shared_fragment_class"
        // extra; here it is the bank-card information screen.
        Intent info = new Intent(app, SharedFragmentActivity.class)
                .putExtra("shared_fragment_class", BankCardInformationActivity.class.getName());
        Activity cards = open(SharedFragmentActivity.class, info);
        assertTrue(texts(cards.getWindow().getDecorView()).contains("6225 **** **** 8866"));
        // With a card already bound, the action button offers to replace it.
        assertEquals("更换银行卡", text(cards, R.id.bank_card_information_bt));

        // The add-card fragment reads these two extras; they are passed as a Bundle with the
        // fragment class added on top.
        Bundle extras = new Bundle();
        extras.putString("vcode", "");
        extras.putString("idcard", "110101198802031234");
        Intent add = new Intent(app, SharedFragmentActivity.class).putExtras(extras)
                .putExtra("shared_fragment_class", AddBankFragment.class.getName());
        Activity bank = open(SharedFragmentActivity.class, add);
        // The bank and province lists come from the server, so the spinners are read only after
        // settling.
        Start.settle(2000);
        Spinner banks = (Spinner) bank.findViewById(R.id.addbank_detail_bank_sp);
        Spinner provinces = (Spinner) bank.findViewById(R.id.addbank_detail_provice_sp);
        // Three banks, two provinces and one area for the default province, as the server lists
        // them.
        assertEquals(3, banks.getCount());
        assertEquals(2, provinces.getCount());
        assertEquals(1, ((Spinner) bank.findViewById(R.id.addbank_detail_area_sp)).getCount());
        banks.setSelection(2); // 招商银行 asks for the branch
        Start.settle(300);

        // Tapping the branch field starts a search screen for a result. The test takes that intent
        // from the shadow and opens it itself.
        click(bank, R.id.addbank_detail_branch_et);
        ShadowActivity.IntentForResult forResult = shadowOf(bank).getNextStartedActivityForResult();
        Activity search = open(SharedFragmentActivity.class, forResult.intent);
        Start.settle(1500);
        ListView branches = (ListView) search.findViewById(R.id.listview);
        assertTrue(branches.getCount() > 0);
        // Picking the first branch finishes the search screen and writes the branch name back into
        // the add-card form.
        branches.performItemClick(branches.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        assertEquals("北京朝阳支行", text(bank, R.id.addbank_detail_branch_et));

        type(bank, R.id.addbank_detail_cardno_et, "6214830100001234");
        click(bank, R.id.addbank_submit);
        Start.settle(2000);
        // The user still has a bound card, so the first submit is refused with the already-bound
        // toast.
        assertEquals("已绑定银行卡", ShadowToast.getTextOfLatestToast());

        // the bound card deleted, as the list's swipe menu does
        BeanFactory.getImpl(UserAccountEngine.class).deleteBindBankCard(app, "501");
        // The deletion goes to the server, so it must finish before the second submit.
        Start.settle(1500);
        click(bank, R.id.addbank_submit);
        Start.settle(2000);
        // With no card bound, the submit goes on to the card-check payment, which returns the same
        // unpaid status 9999.
        assertEquals("支付服务不可用，未支付，交易状态码:9999", dialogMessage());
        // Signing in again reloads the user info, so the stored account_banks list reflects the
        // server after the failed check.
        signIn();
        List<PersonalBankInfoPo> bound = new DataEngine().getLocalUserInfo(app).getAccount_banks();
        // Either no list or an empty list counts as no card bound. The list's text is the failure
        // message.
        assertTrue(String.valueOf(bound), bound == null || bound.isEmpty());
    }
}
