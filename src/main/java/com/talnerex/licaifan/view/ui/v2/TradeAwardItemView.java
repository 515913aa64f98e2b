/*
 * Renders one award-flow entry from an AwardFlowInfo. Income, balance and time are copied as
 * given, and a numeric type selects the title from one of thirteen string resources. The four
 * annotated text views must already be bound before renderItemView is called.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.AwardFlowInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_trade_award)
public class TradeAwardItemView extends FrameLayout {
    @ViewById
    protected TextView awardflow_icon_balance_tv;
    @ViewById
    protected TextView awardflow_icon_income_tv;
    @ViewById
    protected TextView awardflow_icon_addtime_tv;
    @ViewById
    protected TextView awardflow_title_tv;

    /**
     * Taken from the constructor's context and reused for every title lookup.
     */
    private Resources resources;


    public TradeAwardItemView(Context context) {
        super(context);
        resources=context.getResources();
    }

    public void renderItemView(AwardFlowInfo info){
        // The three amounts are shown exactly as the string fields hold them, with no formatting.
        awardflow_icon_income_tv.setText(info.getIncome());
        awardflow_icon_balance_tv.setText(info.getBalance());
        awardflow_icon_addtime_tv.setText(info.getAddtime());
        // Type is a string, and Integer.valueOf throws NumberFormatException for null, empty or
        // non-numeric text, so such an entry fails before any title is set. For example, "5"
        // becomes 5 and picks lcf_awardflow_type5_.
        int type=Integer.valueOf(info.getType());
        // Only types 1 to 13 set a title. Any other value clears it.
        switch(type){
            case 1:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type1_));
                break;
            case 2:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type2_));
                break;
            case 3:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type3_));
                break;
            case 4:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type4_));
                break;
            case 5:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type5_));
                break;
            case 6:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type6_));
                break;
            case 7:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type7_));
                break;
            case 8:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type8_));
                break;
            case 9:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type9_));
                break;
            case 10:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type10_));
                break;
            case 11:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type11_));
                break;
            case 12:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type12_));
                break;
            case 13:
                awardflow_title_tv.setText(resources.getString(R.string.lcf_awardflow_type13_));
                break;
            default:
                // Setting the text, rather than leaving the view alone, means a view rendered
                // again with an unknown type keeps no title from its earlier entry.
                awardflow_title_tv.setText("");
                break;
        }
    }

}
