/*
 * Renders one frozen-funds entry from a FrozenFlowInfo. It splits the signed income into an
 * increase column and a decrease column, and chooses an icon by type.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.FrozenFlowInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_trade_frozen)
public class TradeFrozenItemView extends FrameLayout {
    @ViewById
    protected TextView frozen_flow_addtime_tv;
    @ViewById
    protected TextView frozen_flow_balance_tv;
    @ViewById
    protected TextView frozen_flow_income_dec_tv;
    @ViewById
    protected TextView frozen_flow_income_add_tv;
    @ViewById
    protected ImageView frozen_flow_icon_iv;

    private Resources resources;

    public TradeFrozenItemView(Context context) {
        super(context);
        resources=context.getResources();
    }

    public void renderItemView(FrozenFlowInfo info){
        frozen_flow_balance_tv.setText(info.getBalance());
        frozen_flow_addtime_tv.setText(info.getAddtime());
        // Income is parsed with Float.valueOf, which throws on null or non-numeric text. A
        // positive value goes in the increase column with "0" in the decrease column, and zero or
        // a negative value goes in the decrease column as given. For example, "-12.5" shows "0"
        // and "-12.5", and "0" shows "0" in both columns.
        if(Float.valueOf(info.getIncome())>0){
            frozen_flow_income_add_tv.setText(info.getIncome());
            frozen_flow_income_dec_tv.setText("0");
        }else{
            frozen_flow_income_add_tv.setText("0");
            frozen_flow_income_dec_tv.setText(info.getIncome());
        }
        int type_iv=Integer.valueOf(info.getType());
        // Types 1 to 3 pick the withdraw, claims and appointment icons. Any other type sets no
        // icon, so the image view keeps whatever it showed before.
        switch (type_iv){
            case 1:
                frozen_flow_icon_iv.setImageDrawable(resources.getDrawable(R.drawable.frozen_flow_icon_withdraw));
                break;
            case 2:
                frozen_flow_icon_iv.setImageDrawable(resources.getDrawable(R.drawable.frozen_flow_icon_claims));
                break;
            case 3:
                frozen_flow_icon_iv.setImageDrawable(resources.getDrawable(R.drawable.frozen_flow_icon_appointment));
                break;
        }
    }

}
