/*
 * Renders one withdrawal-history row from a UserWithdrawHistoryInfo. Six text fields are copied as
 * given, the bank icon is loaded from a URL, and the numeric status selects a status label. The
 * views are bound by the generated TradeWithdrawItemView_, which must have inflated the layout
 * before renderItemView runs.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserWithdrawHistoryInfo;

import net.tsz.afinal.FinalBitmap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_trade_withdraw)
public class TradeWithdrawItemView extends FrameLayout {
    @ViewById
    protected TextView withdrawrecord_bank_tv;
    @ViewById
    protected TextView withdrawrecord_addtime_tv;
    @ViewById
    protected TextView withdrawrecord_amount_tv;
    @ViewById
    protected TextView withdrawrecord_fee_tv;
    @ViewById
    protected TextView withdrawrecord_credited_tv;
    @ViewById
    protected TextView withdrawrecord_status_tv;
    @ViewById
    protected TextView withdrawrecord_account_tv;
    @ViewById
    protected ImageView withdrawrecord_bankicon_iv;

    /**
     * Created per row from the constructor's context; display loads the image at the info's URL
     * into the bank icon view.
     */
    private FinalBitmap fb;
    private Resources resources;


    public TradeWithdrawItemView(Context context) {
        super(context);
        fb=FinalBitmap.create(context);
        resources=context.getResources();
    }

    public void renderItemView(UserWithdrawHistoryInfo info){
        // Bank, account, amount, credited sum, fee and time are shown exactly as the string fields
        // hold them.
        withdrawrecord_bank_tv.setText(info.getBank());
        withdrawrecord_account_tv.setText(info.getAccount());
        withdrawrecord_amount_tv.setText(info.getAmount());
        withdrawrecord_credited_tv.setText(info.getCredited());
        withdrawrecord_fee_tv.setText(info.getFee());
        withdrawrecord_addtime_tv.setText(info.getAddtime());
        fb.display(withdrawrecord_bankicon_iv, info.getImg_url());
        // Integer.valueOf throws on null or non-numeric status text, and by then the other fields
        // and the icon request are already set. For example, "2" becomes 2 and shows the fail
        // label.
        int statusvalue=Integer.valueOf(info.getStatus());
        // Statuses 0 and 4 both show the processing label. Only 0 to 4 are handled, and any other
        // value clears the status text.
        switch(statusvalue){
            case 0:
                // getText returns a CharSequence, which keeps any styling the string resource
                // carries.
                withdrawrecord_status_tv.setText(resources.getText(R.string.lcf_withdrawrecord_status_processing));
                break;
            case 1:
                withdrawrecord_status_tv.setText(resources.getText(R.string.lcf_withdrawrecord_status_success));
                    break;
            case 2:
                withdrawrecord_status_tv.setText(resources.getText(R.string.lcf_withdrawrecord_status_fail));
                break;
            case 3:
                withdrawrecord_status_tv.setText(resources.getText(R.string.lcf_withdrawrecord_status_cancel));
                break;
            case 4:
                withdrawrecord_status_tv.setText(resources.getText(R.string.lcf_withdrawrecord_status_processing));
                break;
            default:
                withdrawrecord_status_tv.setText("");
                break;
        }

    }

}
