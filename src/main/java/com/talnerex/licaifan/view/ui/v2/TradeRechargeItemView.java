/*
 * Renders one recharge-history row by copying the payment name, amount and time from a
 * UserRechargeHistoryInfo into three text views, without formatting.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserRechargeHistoryInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_trade_recharge)
public class TradeRechargeItemView extends LinearLayout {
    @ViewById
    protected TextView recharge_record_amount_tv;
    @ViewById
    protected TextView recharge_record_pay_name_tv;
    @ViewById
    protected TextView recharge_record_addtime_tv;

    public TradeRechargeItemView(Context context) {
        super(context);
    }

    /**
     * The three annotated views must be bound before this runs, since nothing here checks them for
     * null.
     */
    public void renderItemView(UserRechargeHistoryInfo info){
        recharge_record_pay_name_tv.setText(info.getPay_name());
        recharge_record_amount_tv.setText(info.getAmount());
        recharge_record_addtime_tv.setText(info.getAddtime());
    }

}
