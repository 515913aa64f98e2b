/*
 * Shows the final details before buying a debt transfer. It reads the transfer and the chosen
 * amount from the intent extras "transfer_info" and "buy_amount", and shows the user's mobile
 * number, real name and balance from the local user info. If that info is missing, it is requested
 * and filled in by the UserInfoEvent handler. The discount and the sum to pay use the same
 * proportional formula as the amount screen.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.engine.UserInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.UserInfoEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.DecimalFormat;

public class BuyTransferCInvestInfoFragment extends BaseFragment{
    private TextView tv_mobile,tv_real_name,tv_account_amount,tv_buy_amount,tv_pay_amount,tv_discount;
    /**
     * Amount chosen on the previous screen. Bundle.getDouble yields 0.0 if the key is absent.
     */
    private double buy_amount;
    private TransferInfo info;
    private DecimalFormat df;
    private UserInfoEngine engine;
    private UserInfoPo uInfo;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_buy_transfer_confirm_investinfo);
    }

    @Override
    protected void initConfig() {
        df=new DecimalFormat("######0.00");
        info=(TransferInfo)getActivity().getIntent().getExtras().getSerializable("transfer_info");
        buy_amount=getActivity().getIntent().getExtras().getDouble("buy_amount");
        engine=BeanFactory.getImpl(UserInfoEngine.class);
        // May be null, in which case initView requests user info instead of filling the user
        // fields.
        uInfo=engine.getLocalUserInfo(getActivity());
    }

    @Override
    protected void findViewById() {
        tv_mobile=(TextView)parentView.findViewById(R.id.tv_mobile);
        tv_real_name=(TextView)parentView.findViewById(R.id.tv_real_name);
        tv_account_amount=(TextView)parentView.findViewById(R.id.tv_account_amount);
        tv_buy_amount=(TextView)parentView.findViewById(R.id.tv_buy_amount);
        tv_discount=(TextView)parentView.findViewById(R.id.tv_discount);
        tv_pay_amount=(TextView)parentView.findViewById(R.id.tv_pay_amount);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        if(uInfo==null){
            engine.getUserInfo(getActivity());
        }else{
            tv_mobile.setText(uInfo.getMobile());
            tv_real_name.setText(uInfo.getRealname());
            tv_account_amount.setText(uInfo.getBalance()+"元");
        }
        // The discount share is buy amount × discount ÷ total amount. Buying 2500 of 10000 with a
        // discount of 200 shows "50.00".
        tv_discount.setText(df.format(buy_amount*Double.parseDouble(info.getDiscount())/info.getAmount()));
        tv_buy_amount.setText(buy_amount+"元");
        // The sum to pay is the buy amount minus that share, so the same example shows "2450.00元".
        tv_pay_amount.setText(df.format(buy_amount-buy_amount*Double.parseDouble(info.getDiscount())/info.getAmount())+"元");
    }

    @Override
    protected void processLogic() {

    }
    /**
     * On success, the user fields are refreshed from the local store. Code 104 logs out, shows the
     * server's message and opens the login screen.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event.getMsg().isSuccess()) {
            uInfo = engine.getLocalUserInfo(getActivity());
            if (uInfo != null) {
                tv_mobile.setText(uInfo.getMobile());
                tv_real_name.setText(uInfo.getRealname());
                tv_account_amount.setText(uInfo.getBalance());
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
}
