/*
 * Shows one transferable creditor-right entry and lets the user open its project page, its payment
 * history, or the transfer protocol page that leads on to the transfer. renderItemView fills the
 * labels from a TransferKZRInfo and records the row position. The click handlers then read that
 * same info, so a row must be rendered before it is clicked. Tapping the row toggles an action
 * bar. A static slot in GlobalValues holds the view whose bar was last opened, so opening one row
 * closes the bar on another. Detaching this view empties that slot if it still points here.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.EarningsHistoryActivity;
import com.talnerex.licaifan.activity.LCFDetailActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.base.BaseActivity;
import com.talnerex.licaifan.bean.TransferKZRInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.constant.RedirectCode;
import com.talnerex.licaifan.constant.RequestCode;

import java.text.DecimalFormat;

public class CreditorRightAvailableItemView extends AbsoluteLayout {

    /**
     * Whether this view's action bar counts as open. It is flipped on every row tap and cleared
     * when another row takes over, on rebind, or on detach.
     */
    private boolean isShow = false;

    protected TextView tv_apr;
    protected TextView tv_title;
    protected TextView tv_time_begin;
    protected TextView tv_time_end;
    protected TextView tv_transferable;
    protected TextView tv_if_bonus;

    protected LinearLayout ll_action;
    protected LinearLayout ll_pay_detail;
    protected LinearLayout ll_pro_detail;
    protected LinearLayout ll_do_transfer;

    private RelativeLayout rl_content;
    private Context context;
    private TransferKZRInfo info;
    /**
     * item位置
     */
    private int position;

    private DecimalFormat df;

    public CreditorRightAvailableItemView(Context context) {
        super(context);
        this.context = context;
        // Allows up to two fraction digits and drops trailing zeros, so 8.0 prints "8" and 1.5
        // prints "1.5".
        df = new DecimalFormat("######0.##");
        View v = View.inflate(context, R.layout.item_creditor_right_available, null);
        addView(v);
        bindView(v);
        bindListener();
    }

    private void bindView(View v) {
        rl_content = (RelativeLayout) v.findViewById(R.id.rl_content);
        tv_apr = (TextView) v.findViewById(R.id.tv_apr);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_time_begin = (TextView) v.findViewById(R.id.tv_time_begin);
        tv_time_end = (TextView) v.findViewById(R.id.tv_time_end);
        tv_transferable = (TextView) v.findViewById(R.id.tv_transferable);
        tv_if_bonus = (TextView) v.findViewById(R.id.tv_if_bonus);

        ll_action = (LinearLayout) v.findViewById(R.id.ll_action);
        ll_pay_detail = (LinearLayout) v.findViewById(R.id.ll_pay_detail);
        ll_pro_detail = (LinearLayout) v.findViewById(R.id.ll_pro_detail);
        ll_do_transfer = (LinearLayout) v.findViewById(R.id.ll_do_transfer);
    }

    private void bindListener() {
        rl_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomBarVisibility();
            }
        });
        ll_pro_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProjectDetail();
            }
        });
        ll_do_transfer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doTransfer();
            }
        });
        ll_pay_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDetail();
            }
        });
    }

    private void toggleBottomBarVisibility() {
        // Both this class and the in-transfer item view write to this slot. The instanceof test
        // leaves a view of the other class untouched.
        View cacheView = GlobalValues.cacheTransferringView;
        if (cacheView != null && cacheView instanceof CreditorRightAvailableItemView) {
            ((CreditorRightAvailableItemView) cacheView).closeBottomBar();

            // When the cached position differs from this row's, that view's flag is cleared so its
            // next tap reopens its bar. Otherwise the flag is kept, and the branch below closes or
            // opens this bar.
            if (GlobalValues.cacheTransferringPosition != position) {
                ((CreditorRightAvailableItemView) cacheView).isShow = false;
            }
        }
        if (isShow) {
            closeBottomBar();
        } else {
            showBottomBar();
            // Only opening records this view and its position. Closing leaves the slot pointing
            // here until another row opens or this view detaches.
            GlobalValues.cacheTransferringPosition = position;
            GlobalValues.cacheTransferringView = this;
        }
        isShow = !isShow;
    }

    /**
     * 跳转到标的详情
     */
    private void showProjectDetail() {
        Bundle bundle = new Bundle();
        // info stays null until renderItemView runs, so this handler and the others assume the row
        // has been rendered.
        bundle.putString("project_id", info.getProject_id());
        bundle.putInt("from", 0);
        Intent intent = new Intent(context, LCFDetailActivity.class);
        // The arguments sit in a nested bundle under the key "bundle", not as top-level extras as
        // in showPayDetail. The detail screen has to unpack them from there.
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    private void doTransfer() {
        Bundle bundle = new Bundle();
        //将跳转到网页所需要的信息封装成对象并装入bundle中
        WebBundle webBundle = new WebBundle("服务协议", Api.BASE_URL + "appapi/transferprotocol", true, RedirectCode.GO_TO_DO_TRANSFER_ACTIVITY);
        // The web page receives a title, the protocol URL under Api.BASE_URL and a redirect code,
        // and the row's data rides along as extra_data. TransferKZRInfo must be Serializable for
        // this call to compile.
        bundle.putSerializable("web_bundle", webBundle);
        bundle.putSerializable("extra_data", info);

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtras(bundle);
        // Only an activity extending BaseActivity gets the result back under the request code. Any
        // other Context starts the page with no result returned.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, RequestCode.GO_TO_TRANSFER_PROTOCOL_ACTIVITY);
        } else {
            context.startActivity(intent);
        }
    }

    private void showPayDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("investId", info.getInvest_id());
        Intent intent = new Intent(context, EarningsHistoryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void renderItemView(TransferKZRInfo info, int position) {
        // A reused view starts with its flag cleared, so the next tap on it takes the
        // showBottomBar branch.
        isShow = false;
        this.info = info;
        this.position = position;
        // Rates arrive as decimal-fraction strings, and parseDouble throws on null or non-numeric
        // text. A bonus of "0.015" gives the label "+1.5%", while "0" leaves only "%". An apr of
        // "0.08" prints "8".
        double bonus = Double.parseDouble(info.getBonus_apr());
        tv_if_bonus.setText(bonus == 0 ? "%" : ("+" + df.format(bonus * 100) + "%"));
        double apr = Double.parseDouble(info.getApr());
        tv_apr.setText(df.format(apr * 100));
        tv_title.setText(info.getProject_name());
        tv_time_begin.setText(info.getTime_begin());
        tv_time_end.setText(info.getTime_end());
        tv_transferable.setText(info.getAvailable_amount());
    }

    public void showBottomBar() {
        ll_action.setVisibility(VISIBLE);
    }

    public void closeBottomBar() {
        ll_action.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the static slot would keep a reference to this detached view. Only the
        // view the slot points at clears it, so detaching other rows leaves the open row recorded.
        if (GlobalValues.cacheTransferringView == this) {
            closeBottomBar();
            isShow = false;
            GlobalValues.cacheTransferringView = null;
        }
    }
}
