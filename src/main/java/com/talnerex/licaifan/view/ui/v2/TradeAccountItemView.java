/*
 * Renders one account-flow entry. Five text fields are copied as given from an AccountFlowInfo,
 * and the category id picks one of seven category icons or a default icon. The annotated fields
 * are filled only after the generated TradeAccountItemView_ has inflated the layout, so
 * renderItemView must be called on an instance built that way.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.AccountFlowInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_trade_account)
public class TradeAccountItemView extends FrameLayout {

    @ViewById
    protected TextView accountflow_icon_subtitle_tv;
    @ViewById
    protected TextView accountflow_icon_balance_tv;
    @ViewById
    protected TextView accountflow_icon_income_tv;
    @ViewById
    protected TextView accountflow_icon_title_tv;
    @ViewById
    protected TextView accountflow_icon_addtime_tv;
    @ViewById
    protected ImageView accountflow_icon_cat_id_iv;

    /**
     * Cached from the constructor's context, so each render looks up drawables without fetching
     * the resources again.
     */
    private Resources resources;

    public TradeAccountItemView(Context context) {
        super(context);
        resources=context.getResources();
    }

    public void renderItemView(AccountFlowInfo info){
        // Income, balance, time, title and subtitle are shown exactly as the info's fields hold
        // them, with no formatting.
        accountflow_icon_income_tv.setText(info.getIncome());
        accountflow_icon_balance_tv.setText(info.getBalance());
        accountflow_icon_addtime_tv.setText(info.getAddtime());
        accountflow_icon_title_tv.setText(info.getTitle());
        accountflow_icon_subtitle_tv.setText(info.getSubtitle());

        // Category ids 1 to 7 each have their own drawable. Anything else, including 0 or a
        // negative id, gets the default icon, so every render sets an image. For example, cat_id 4
        // shows accountflow_icon_cat_id4.
        int cat_id_value=info.getCat_id();
        switch(cat_id_value){
            case 1:
                accountflow_icon_cat_id_iv.setImageDrawable(resources.getDrawable(R.drawable.accountflow_icon_cat_id1));
                break;
            case 2:
                accountflow_icon_cat_id_iv.setImageDrawable(resources.getDrawable(R.drawable.accountflow_icon_cat_id2));
                break;
            case 3:
                accountflow_icon_cat_id_iv.setImageDrawable(resources.getDrawable(R.drawable.accountflow_icon_cat_id3));
                break;
            case 4:
                accountflow_icon_cat_id_iv.setImageDrawable(resources.getDrawable(R.drawable.accountflow_icon_cat_id4));
                break;
            case 5:
                accountflow_icon_cat_id_iv.setImageDrawable(resources.getDrawable(R.drawable.accountflow_icon_cat_id5));
                break;
            case 6:
                accountflow_icon_cat_id_iv.setImageDrawable(resources.getDrawable(R.drawable.accountflow_icon_cat_id6));
                break;
            case 7:
                accountflow_icon_cat_id_iv.setImageDrawable(resources.getDrawable(R.drawable.accountflow_icon_cat_id7));
                break;
            default:
                accountflow_icon_cat_id_iv.setImageDrawable(resources.getDrawable(R.drawable.accountflow_icon_cat_id_default));
                break;
        }

    }

}
