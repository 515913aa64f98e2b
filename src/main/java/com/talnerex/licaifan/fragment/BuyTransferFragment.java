/*
 * Drives the transfer purchase confirmation screen, using the TransferInfo and buy_amount taken
 * from the launching intent. processLogic places three child fragments into their containers and
 * asks the transfer engine for a purchase quote. The submit button opens a pay-password dialog and
 * sends the invest request. Two onEventMainThread methods, greenrobot EventBus's naming for
 * main-thread subscribers, handle the replies. A ConfirBuyTransferEvent fills the capital and
 * interest figures. A CommonEvent either completes the purchase and closes the flow, or shows the
 * error and may force a re-login.
 */
package com.talnerex.licaifan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.engine.TransferInfoEngin;
import com.talnerex.licaifan.engine.UserInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.event.ConfirBuyTransferEvent;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class BuyTransferFragment extends BaseFragment {

    private TitleView title;
    private Button btn_submit;
    private TextView tv_cap;
    private TextView tv_invest;
    private TransferInfo info;
    private DecimalFormat df;
    /**
     * Sends both the quote request and the final invest request for the same transfer id and
     * amount.
     */
    private TransferInfoEngin engine;

    /** 输入的投资金额 */
    private double buy_amount;
    /**
     * Used only to refresh the user's data after a successful purchase.
     */
    private UserInfoEngine uEngine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_buy_transfer);
    }

    @Override
    protected void initConfig() {
        engine = BeanFactory.getImpl(TransferInfoEngin.class);
        uEngine = BeanFactory.getImpl(UserInfoEngine.class);
        info = (TransferInfo) getActivity().getIntent().getExtras().getSerializable("transfer_info");
        // Bundle.getDouble yields 0.0 when the key is absent. onClick relies on this and refuses
        // to submit an amount of exactly 0.0.
        buy_amount = getActivity().getIntent().getExtras().getDouble("buy_amount");
        df = new DecimalFormat("######0.00");
    }

    @Override
    protected void findViewById() {
        title = (TitleView) parentView.findViewById(R.id.titleview);
        btn_submit = (Button) parentView.findViewById(R.id.btn_submit);
        tv_cap = (TextView) parentView.findViewById(R.id.tv_cap);
        tv_invest = (TextView) parentView.findViewById(R.id.tv_invest);
    }

    @Override
    protected void setListener() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        TitleManager.getInstance().setTitleView(title)
                .configLLM(R.drawable.lcf_icon_backicon, "返回", "债权认购")
                .pressLeftBack(getActivity());

    }

    @Override
    protected void processLogic() {
        // Each child fragment reads its data on its own. BuyTransferCTransferInfoFragment, for
        // example, reads the same "transfer_info" extra from the activity intent.
        // commitAllowingStateLoss lets the replacement go through even after state has been saved,
        // at the cost of losing it on restore.
        BuyTransferCTransferInfoFragment ctfrg = new BuyTransferCTransferInfoFragment();
        getFragmentManager().beginTransaction().replace(R.id.confirm_transferinfo_fragment, ctfrg)
                .commitAllowingStateLoss();

        BuyTransferCInvestInfoFragment cifrg = new BuyTransferCInvestInfoFragment();
        getFragmentManager().beginTransaction().replace(R.id.confirm_investinfo_fragment, cifrg)
                .commitAllowingStateLoss();

        // After the third container is filled, the quote request is sent with the amount as
        // String.valueOf(buy_amount). For example, 1000 is sent as "1000.0".
        BuyTransferGainPlanFragment gpfrg = new BuyTransferGainPlanFragment();
        getFragmentManager().beginTransaction().replace(R.id.gain_plan_fragment, gpfrg).commitAllowingStateLoss();

        /** 确认认购,获取资金相关 */
        engine.buyTransferInfo(getActivity(), info.getTransfer_id(), new StringBuilder(String.valueOf(buy_amount))
                .toString());
    }

    @Override
    public void onClick(View v) {
        /** 底部认购 */
        switch (v.getId()) {
        case R.id.btn_submit:
            // This exact comparison catches a missing buy_amount extra. Any other value, including
            // a negative one, passes this check.
            if (buy_amount == 0.0) {
                Toas.showLongToast(getActivity(), "投资金额不正确.");
                break;
            }
            // Without transfer data there is no transfer id to send, so the dialog is not opened.
            if (info == null) {
                Toas.showShortToast(getActivity(), "债权数据错误.");
                break;
            }
            // The dialog body is inflated separately and kept final, so the positive-button
            // listener can look up et_paypwd inside it.
            final View view = View.inflate(getActivity(), R.layout.dialog_input_paypwd_view, null);
            AlertDialog.Builder submitBuilder = new AlertDialog.Builder(getActivity(), R.style.dialog).setTitle("输入支付密码")
                    .setView(view).setNegativeButton("取消", null)
                    .setPositiveButton("提交", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            L.i("test", "submit by pay password.");
                            EditText et_paypwd = (EditText) view.findViewById(R.id.et_paypwd);
                            // Only emptiness is checked. AlertDialog buttons dismiss the dialog
                            // after the click, so an empty password closes it and the user must
                            // press submit again.
                            if (et_paypwd.getText().toString().length() == 0) {
                                Toas.showShortToast(getActivity(), "支付密码不可为空");
                            } else {
                                // Sends the transfer id, the amount as text (500 becomes "500.0"),
                                // the typed password and a fixed literal. The outcome is expected
                                // back as a CommonEvent.
                                engine.doTransferInvest(getActivity(), info.getTransfer_id(), new StringBuilder(
                                        String.valueOf(buy_amount)).toString(), et_paypwd.getText().toString(),
                                        "android_wandoujia");
                            }

                        }
                    });
            AlertDialog dialog = submitBuilder.create();
            // Tapping outside must not close the dialog; only the two buttons do.
            dialog.setCanceledOnTouchOutside(false);
            // The keyboard is raised only once the dialog is actually on screen, so the password
            // field can take input at once.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    CommonTools.showSoftInput(getActivity());

                }
            });
            dialog.show();
            break;

        default:
            break;
        }

    }

    public void onEventMainThread(ConfirBuyTransferEvent event) {
        L.i("test", "event in buy view:");
        // On a failed quote nothing is shown, and the two text views keep their layout defaults.
        if (event.getMsg().isSuccess()) {
            L.i("test",
                    "cap:"
                            + df.format(Double.parseDouble(event.getRsp().getDiscount())
                                    + Double.parseDouble(event.getRsp().getPayment())));
            L.i("test", "invest:" + df.format(Double.parseDouble(event.getRsp().getAll_interest())));
            // Capital is discount plus payment. For example, discount "2.5" and payment "997.5"
            // show "1000.00". Null or non-numeric fields throw from parseDouble.
            tv_cap.setText(df.format(Double.parseDouble(event.getRsp().getDiscount())
                    + Double.parseDouble(event.getRsp().getPayment())));
            tv_invest.setText(df.format(Double.parseDouble(event.getRsp().getAll_interest())));
            if (event.getRsp().getFuture_gain() != null && event.getRsp().getFuture_gain().size() > 0) {

            }

        }

    }

    /**
     * 债权认购
     * 
     * @param event
     */
    public void onEventMainThread(CommonEvent event) {
        // Success refreshes user info, opens the returned page, closes the amount-entry screen and
        // finishes this activity.
        if (event.getMsg().isSuccess()) {
            uEngine.getUserInfo(getActivity());
            Toas.showLongToast(getActivity(), "债权购买成功,可进入债权管理查看.");

            Bundle bundle = new Bundle();
            bundle.putInt("protocol_type", 7);
            // The response string of a successful invest is passed on as the page address.
            bundle.putString("url", event.getMsg().getRspString());

            SharedFragmentActivity.startFragmentActivity(getActivity(), LCFWebPageFragment.class, bundle);
            // The posted name must exactly equal the string the receiving subscriber compares
            // against. ForgetPwdFirstFragment shows that pattern by comparing its own simple name.
            EventBus.getDefault().post(new FinishFragmentEvent("BuyTansferSetAmountFragment"));
            getActivity().finish();
        } else {
            // Response code 104 logs the user out and opens the login screen. The error toast is
            // shown whether or not this branch runs.
            if (event.getMsg().getRspCode() == 104) {
                new UserInfoEngineImp().loginout(getActivity());
                getActivity().startActivity(new Intent(getActivity(), LoginActivity_.class));
            }
            Toas.showShortToast(getActivity(), event.getMsg().getRspString());
        }

    }

}
