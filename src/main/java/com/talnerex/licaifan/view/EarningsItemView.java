/*
 * One row in the repayment list. The constructor inflates item_earinings into this RelativeLayout
 * at full width and wrap-content height and caches its views. setUpGainItemView then fills the
 * name, time, capital and interest text and shows the status icon only for status "1".
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.RepayInfo;

/**
 * 类功能说明：回款中单个项目Item
 */
public class EarningsItemView extends RelativeLayout{
    private Context context;
    private TextView name,time,capital,apr;
    private ImageView status;

    public EarningsItemView(Context context){
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // The null parent means the XML root's layout params are dropped, so addView supplies
        // LayoutParams(-1, -2): MATCH_PARENT width and WRAP_CONTENT height.
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_earinings,null);
        addView(v,new LayoutParams(-1,-2));

        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        capital = (TextView) findViewById(R.id.capital);
        apr = (TextView) findViewById(R.id.apr);
        status = (ImageView) findViewById(R.id.status);
    }

    public void setUpGainItemView(RepayInfo repayInfo){
        name.setText(repayInfo.getName());
        time.setText(repayInfo.getTime());
        capital.setText(repayInfo.getCapital());
        // The view named apr displays the interest value.
        apr.setText(repayInfo.getInterest());
        // Writing "1".equals(...) avoids a NullPointerException; a null or any other status hides
        // the icon.
        if ("1".equals(repayInfo.getStatus())) status.setVisibility(View.VISIBLE);
        else status.setVisibility(View.GONE);
    }
}
