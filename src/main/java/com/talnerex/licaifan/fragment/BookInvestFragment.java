/*
 * Lets the user book an investment in a project. The project arrives as the serializable
 * "pro_info" extra of the hosting activity's intent, and the user's balance comes from the locally
 * stored user info. If that info is missing, it is requested, and it is filled in later by the
 * UserInfoEvent handler. initView reads fields set by initConfig and views found by findViewById,
 * so both must run before it. Pressing invest checks the amount, then opens a pay-password dialog
 * whose submit calls investEngine.bookInvest. The CommonEvent handler then either closes the
 * screen or shows the error.
 */
package com.talnerex.licaifan.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.AccountRechargeActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.engine.InvestInfoEngine;
import com.talnerex.licaifan.engine.UserInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.event.UserInfoEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * 预约投资界面
 */
public class BookInvestFragment extends BaseFragment {
    /**
     * Project to book. If it is null, the project fields stay blank and the invest button stops at
     * the "项目信息错误" toast.
     */
    private ProjectDetail pro;
    /**
     * Shows up to two decimals and drops trailing zeros, so 12.50 prints as "12.5" and 150.0 as
     * "150".
     */
    private DecimalFormat df;
    private TitleView   title;
    private RelativeLayout rl_book;
    private TextView tv_account_amount,tv_period,tv_period_unit,tv_apr,tv_amount,tv_can_book,tv_title,tv_time;
    private EditText et_amount;
    private Button btn_recharge,btn_invest;
    private UserInfoEngine engine;
    /**
     * Null until the local store holds user info. The balance is kept as text and parsed to a
     * double by the amount watcher.
     */
    private UserInfoPo userInfo;
    private InvestInfoEngine investEngine;
    private InputMethodManager imm;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_book_invest);
    }

    @Override
    protected void initConfig() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Expects the intent extras to carry the project under the key "pro_info".
        pro = (ProjectDetail) getActivity().getIntent().getExtras().getSerializable("pro_info");
        df = new DecimalFormat("######0.##");
        engine = BeanFactory.getImpl(UserInfoEngine.class);
        userInfo = engine.getLocalUserInfo(getActivity());
        investEngine=BeanFactory.getImpl(InvestInfoEngine.class);
    }

    @Override
    protected void findViewById() {
        rl_book=(RelativeLayout)parentView.findViewById(R.id.rl_book);
        title=(TitleView)parentView.findViewById(R.id.titleview);
        tv_title=(TextView)parentView.findViewById(R.id.tv_title);
        tv_apr=(TextView)parentView.findViewById(R.id.tv_apr);
        tv_amount=(TextView)parentView.findViewById(R.id.tv_amount);
        tv_period=(TextView)parentView.findViewById(R.id.tv_period);
        tv_period_unit=(TextView)parentView.findViewById(R.id.tv_period_unit);
        tv_time=(TextView)parentView.findViewById(R.id.tv_time);
        tv_can_book=(TextView)parentView.findViewById(R.id.tv_can_book);
        tv_account_amount=(TextView)parentView.findViewById(R.id.tv_account_amount);
        et_amount=(EditText)parentView.findViewById(R.id.et_amount);
        btn_recharge=(Button)parentView.findViewById(R.id.btn_recharge);
        btn_invest=(Button)parentView.findViewById(R.id.btn_invest);
    }

    @Override
    protected void setListener() {
        et_amount.addTextChangedListener(new BookAmountTextWatcher());
        btn_recharge.setOnClickListener(this);
        btn_invest.setOnClickListener(this);
        rl_book.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        TitleManager.getInstance().setTitleView(title)
                .configLLM(R.drawable.lcf_icon_backicon, "返回", "预约投资")
                .pressLeftBack(getActivity());
        if(pro!=null){
            tv_title.setText(pro.getName());
            // The rate is a fraction shown as a percent, so 0.12 displays as "12".
            tv_apr.setText(df.format(pro.getApr()*100.0));
            // Amounts are in yuan and shown in units of ten thousand, so 1500000 displays as
            // "150".
            tv_amount.setText(df.format(pro.getAmount()/10000.0));
            tv_period.setText(pro.getPeriod()+"");
            // A period unit of 1 means months; any other value is shown as days.
            tv_period_unit.setText(pro.getPeriod_unit()==1?"个月":"天");
            tv_time.setText(pro.getPublish_time());
            // The bookable amount is a string, parsed and then scaled like the total: "250000"
            // displays as "25".
            tv_can_book.setText(df.format(Double.parseDouble(pro.getBook_available())/10000.0));
        }
        // Without cached info, only the request is sent here, and the balance label stays empty
        // until the UserInfoEvent arrives.
        if (userInfo == null) {
            engine.getUserInfo(getActivity());
        } else {
            tv_account_amount.setText(userInfo.getBalance());
        }
    }

    @Override
    protected void processLogic() {

    }
    /**
     * On success, the balance is reread from the local user info rather than taken from the event.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event.getMsg().isSuccess()) {
            userInfo = engine.getLocalUserInfo(getActivity());
            if (userInfo != null) {
                tv_account_amount.setText(userInfo.getBalance());
            }
        } else {
            // 104: session no longer valid, log in again
            if (event.getMsg().getRspCode() == 104) {
                new UserInfoEngineImp().loginout(getActivity());
                Toas.showShortToast(getActivity(), event.getMsg().getRspString());
                getActivity().startActivity(new Intent(getActivity(), LoginActivity_.class));
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_book:
            L.i("test", "0000");
            // Tapping the background hides the keyboard opened for the amount field.
            CommonTools.hideSoftInput(getActivity(),rl_book);
            break;
        case R.id.btn_recharge:
            L.i("test", "0000");
            SharedFragmentActivity.startFragmentActivity(getActivity(),
                    AccountRechargeActivity.class, null);
            break;
        case R.id.btn_invest:
            // The checks run in order: an empty amount, then a missing project, then the
            // base-multiple rule. Only an amount that passes all three reaches the password
            // dialog.
            String inAmount = et_amount.getText().toString();
            if (inAmount.length() == 0) {
                Toas.showShortToast(getActivity(), "输入金额不可为空.");
                break;
            }
            if (pro == null) {
                Toas.showShortToast(getActivity(), "项目信息错误.");
                break;
            }
            // Uses double remainder, so 1500 with a base of 100 gives 0 and passes, while 1550
            // gives 50 and is rejected. A base of zero yields NaN, which is never 0, so every
            // amount is then rejected.
            if (Double.parseDouble(inAmount) % pro.getBase_amount() != 0) {
                Toas.showLongToast(getActivity(), "投资基数为："
                        + pro.getBase_amount() + "元，请输入"
                        + pro.getBase_amount() + "的整数倍");
                break;
            }
            // A fresh dialog layout is inflated on each press, and the submit handler reads the
            // password from this same view.
            final View view = View.inflate(getActivity(), R.layout.dialog_input_paypwd_view, null);
            AlertDialog.Builder submitBuilder = new AlertDialog.Builder(getActivity(),R.style.dialog).setTitle("输入支付密码").setView(view)
                    .setNegativeButton("取消", null).setPositiveButton("提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            L.i("test", "submit by pay password.");
                            EditText et_paypwd = (EditText) view.findViewById(R.id.et_paypwd);
                            if (et_paypwd.getText().toString().length() == 0) {
                                Toas.showShortToast(getActivity(), "支付密码不可为空");
                            } else {
                                // Sends the project id, the password text and the amount field's
                                // current text, all as read at the moment of submit.
                                investEngine.bookInvest(BookInvestFragment.this.getActivity(),
                                        BookInvestFragment.this.pro.getProject_id(), et_paypwd
                                                .getText().toString(),BookInvestFragment.this.et_amount.getText().toString());
                            }
                        }
                    });
            AlertDialog dialog = submitBuilder.create();
            // Taps outside the dialog do not dismiss it, so the typed password is not lost by
            // accident.
            dialog.setCanceledOnTouchOutside(false);
            // Opens the keyboard once the dialog is visible, so the password can be typed right
            // away.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    CommonTools.showSoftInput(BookInvestFragment.this
                            .getActivity());
                }
            });
            dialog.show();
            break;
        default:
            break;
        }
    }
    /**
     * On success, user info is fetched again because the balance has changed, and
     * "LCFWebPageFragment" is told to finish before this activity closes. On failure, code 104
     * logs out but, unlike the UserInfoEvent handler, does not open the login screen.
     */
    public void onEventMainThread(CommonEvent event){
        if(event.getMsg().isSuccess()){
            new UserInfoEngineImp().getUserInfo(getActivity());
            Toas.showLongToast(getActivity(), "预约成功,可进入个人中心预约管理取消预约.");
            EventBus.getDefault().post(new FinishFragmentEvent("LCFWebPageFragment"));
            getActivity().finish();
        }else{
            if(event.getMsg().getRspCode()==104){
                new UserInfoEngineImp().loginout(getActivity());
            }
            Toas.showShortToast(getActivity(), event.getMsg().getRspString());
        }
    }
    /**
     * Checks the typed amount against the balance on every text change.
     */
    private class BookAmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone minus sign is treated as empty, so it is never parsed.
            if ("-".equals(s.toString())) {
                s = "";
            }
            if (userInfo != null && s.toString().length() != 0) {
                double chAmount = Double.parseDouble(s.toString());
                // With a balance of "1000", typing 1200 shows the toast and resets the field to
                // "0". That reset fires this watcher again, and "0" passes.
                if (chAmount > Double.parseDouble(userInfo.getBalance())) {
                        Toas.showShortToast(getActivity(), "投资金额不能大于账户可用余额,请重设.");
                        et_amount.setText("0");
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (pro != null && s.toString().length() != 0 && !"-".equals(s.toString())) {
                Double.parseDouble(s.toString());
                pro.getBase_amount();
            }
        }
    }
}
