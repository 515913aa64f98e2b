/*
 * Shows one new-hand project card: initNewHandView copies a NewHandInfo into the card's text
 * views, splits the rate into base and subsidy, and sets the button by status, while a tap on the
 * content area opens ProjectDetailActivity for that project. The views are bound by the companion
 * subclass, so initNewHandView must run after that, and a tap does nothing until a NewHandInfo has
 * been stored.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.bean.vo.NewHandInfo;
import com.talnerex.licaifan.tools.L;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 新手卡
 */
@EViewGroup(R.layout.item_newhander)
public class NewHandCardView extends LinearLayout {

    @ViewById(R.id.ll_newhand_content)
    protected LinearLayout ll_newhand_content;

    @ViewById(R.id.left_tv)
    protected TextView left_tv;

    @ViewById(R.id.middle_tv)
    protected TextView middle_tv;

    @ViewById(R.id.right_tv)
    protected TextView right_tv;

    @ViewById(R.id.btn)
    protected TextView btn;

    @ViewById(R.id.name)
    protected TextView name;
    @ViewById(R.id.amount)
    protected TextView amount;
    @ViewById(R.id.apr)
    protected TextView apr;
    @ViewById(R.id.subsidy_apr)
    protected TextView subsidy_apr;

    private Context context;
    private NewHandInfo newHandInfo;

    private String project_id, is_amateur;
    /**
     * Shows at most two decimals and drops trailing zeros, so 12.5 gives "12.5" and 10.0 gives
     * "10".
     */
    private DecimalFormat df;

    public NewHandCardView(Context context) {
        super(context);
        this.context = context;
        df = new DecimalFormat("####0.##");
    }

    public void initNewHandView(NewHandInfo newHandInfo, long server_time) {
        L.i("test", "_________initNewHandView______________");

        this.newHandInfo = newHandInfo;

        setVisibility(VISIBLE);

        project_id = newHandInfo.getProject_id();
        is_amateur = newHandInfo.getIs_amateur();

        // Rates are fractions shown as percent. A shown subsidy is taken off the total in full, so
        // apr 0.12 with subsidy 0.02 shows "10" and "+2".
        String mSub_apr = df.format((newHandInfo.getSubsidy_apr()) * 100);
        // This truncated whole percent decides whether the subsidy counts. A subsidy of 0.005
        // gives 0.5, then 0, so it is neither shown nor taken off. A subsidy of 0.015 gives 1, so
        // 1.5 is taken off.
        int sub = (int) (newHandInfo.getSubsidy_apr() * 100);
        String mApr = df.format((newHandInfo.getApr()) * 100 - (sub == 0 ? 0 : newHandInfo.getSubsidy_apr() * 100));
        apr.setText(mApr);
        if (sub == 0) {
            subsidy_apr.setVisibility(GONE);
        }else
        {
            subsidy_apr.setText("+" + mSub_apr);
            subsidy_apr.setVisibility(VISIBLE);
        }
        left_tv.setText(newHandInfo.getGaintype_desc());
        middle_tv.setText(newHandInfo.getPeriod_desc());
        right_tv.setText(newHandInfo.getMin_threshold_desc());
        name.setText(newHandInfo.getName());
        amount.setText(newHandInfo.getAvailable_amount() + "");

        // Only statuses 1 and 2 are handled; any other value leaves the button's text and enabled
        // state as they were.
        int iStatus = newHandInfo.getStatus();
        if (iStatus == 1) {
            btn.setText("立即投资");
            btn.setEnabled(true);
            ll_newhand_content.setEnabled(true);
        } else if (iStatus == 2) {
            btn.setText("融资满额");
            btn.setEnabled(false);
            // The content area stays enabled, so a full project can still be opened for details
            // though the button is off.
            ll_newhand_content.setEnabled(true);
        }
    }

    @Click(R.id.ll_newhand_content)
    void clickNewHand(View v) {
        L.d("test", "click newhand card.");
        if (newHandInfo != null) {
            Bundle bundle = new Bundle();
            // The three values go inside one Bundle stored under the extra key "bundle", not as
            // top-level extras.
            bundle.putString("project_id", project_id);
            bundle.putString("is_amateur", is_amateur);
            bundle.putInt("from", 0);
            Intent intent = new Intent(context, ProjectDetailActivity.class);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

}
