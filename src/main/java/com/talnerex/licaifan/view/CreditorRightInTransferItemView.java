/*
 * Shows one creditor right currently offered for transfer, with its rates, discount, amount and
 * sale progress. The user can cancel the transfer or jump to its payment history or project page.
 * renderItemView binds a TransferZRZInfo, the row position and a cancel listener, and the click
 * handlers read these later. Tapping the row opens or closes an action bar. The bar is coordinated
 * through the same GlobalValues slot the available-item view uses, so only one bar stays open. A
 * successful cancel reports the info back through the listener, and detaching releases the slot.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.EarningsHistoryActivity;
import com.talnerex.licaifan.activity.LCFDetailActivity;
import com.talnerex.licaifan.adapter.CreditorRightInTransferAdapter;
import com.talnerex.licaifan.bean.TransferZRZInfo;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.ToastUtils;

import java.text.DecimalFormat;

public class CreditorRightInTransferItemView extends RelativeLayout {

    /**
     * Whether this view's action bar counts as open. Reset on each render and on detach.
     */
    private boolean isShow = false;

    protected TextView tv_title;
    protected TextView tv_date;
    protected TextView tv_pre_apr;
    protected TextView tv_post_apr;
    protected TextView tv_zrj;
    protected TextView tv_progress;
    protected TextView tv_amount;
    protected CustomProgressView cp;
    protected LinearLayout ll_action;

    protected LinearLayout ll_pay_detail;
    protected LinearLayout ll_pro_detail;
    protected LinearLayout ll_do_transfer;

    private RelativeLayout rl_all;
    private Context context;
    private TransferZRZInfo info;
    private int position;
    private DecimalFormat df;
    /**
     * Supplied on each render. It receives the cancelled item after the server confirms the
     * cancel.
     */
    private CreditorRightInTransferAdapter.CancelTransferListener listener;

    public CreditorRightInTransferItemView(Context context) {
        super(context);
        this.context = context;
        df = new DecimalFormat("######0.##");
        View v = View.inflate(context, R.layout.item_creditor_right_fragment, null);
        addView(v);
        bindView(v);
        bindListener();
    }

    private void bindView(View v) {
        rl_all = (RelativeLayout) v.findViewById(R.id.rl_all);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_date = (TextView) v.findViewById(R.id.tv_date);
        tv_pre_apr = (TextView) v.findViewById(R.id.tv_pre_apr);
        tv_post_apr = (TextView) v.findViewById(R.id.tv_post_apr);
        tv_zrj = (TextView) v.findViewById(R.id.tv_zrj);
        tv_progress = (TextView) v.findViewById(R.id.tv_progress);
        tv_amount = (TextView) v.findViewById(R.id.tv_amount);
        cp = (CustomProgressView) v.findViewById(R.id.cp);

        ll_action = (LinearLayout) v.findViewById(R.id.ll_action);
        ll_pay_detail = (LinearLayout) v.findViewById(R.id.ll_pay_detail);
        ll_pro_detail = (LinearLayout) v.findViewById(R.id.ll_pro_detail);
        ll_do_transfer = (LinearLayout) v.findViewById(R.id.ll_do_transfer);
    }

    private void bindListener() {
        ll_pay_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPayDetail();
            }
        });
        ll_pro_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProDetail();
            }
        });
        ll_do_transfer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTransfer();
            }
        });
        rl_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomBarVisibility();
            }
        });
    }

    private void toggleBottomBarVisibility() {
        View cacheView = GlobalValues.cacheTransferringView;
        // A view of the other item class in the slot is not closed here. It is simply replaced
        // below if this bar opens.
        if (cacheView != null && cacheView instanceof CreditorRightInTransferItemView) {
            ((CreditorRightInTransferItemView) cacheView).closeBottomBar();
            // When the cached position differs from this row's, that view's flag is cleared so its
            // next tap reopens its bar. When the cached view is this row, the branch below toggles
            // it.
            if (GlobalValues.cacheTransferringPosition != position) {
                ((CreditorRightInTransferItemView) cacheView).isShow = false;
            }
        }
        if (isShow) {
            closeBottomBar();
        } else {
            showBottomBar();
            GlobalValues.cacheTransferringPosition = position;
            // Closing does not clear the slot. The next opening elsewhere or onDetachedFromWindow
            // does.
            GlobalValues.cacheTransferringView = this;
        }
        isShow = !isShow;
    }

    private void cancelTransfer() {
        // info and listener are copied into finals at click time. If the view is rebound to
        // another row before the response arrives, the callback still reports the item that was
        // actually cancelled.
        final TransferZRZInfo boundInfo = info;
        final CreditorRightInTransferAdapter.CancelTransferListener boundListener = listener;
        ApiEngine.getInstance().cancelTransfer(context, boundInfo.getTransfer_id(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // The listener is called before the toast, so renderItemView must have been given
                // a non-null listener.
                boundListener.cancelSuccess(boundInfo);
                ToastUtils.s("取消转让成功");
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                // A server rejection shows the server's message. onFailure covers transport errors
                // with a fixed retry text.
                ToastUtils.s("取消转让失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("取消转让失败：网络错误，请重试");
            }
        });
    }

    private void goToPayDetail() {
        Bundle bundle = new Bundle();
        // Passed as a top-level extra, unlike the project page, which gets a nested bundle.
        bundle.putString("investId", info.getInvest_id());
        Intent intent = new Intent(context, EarningsHistoryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    void goToProDetail() {
        Bundle bundle = new Bundle();
        // The detail screen reads project_id and from out of the nested bundle stored under the
        // key "bundle".
        bundle.putString("project_id", info.getProject_id());
        bundle.putInt("from", 0);
        Intent intent = new Intent(context, LCFDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public void renderItemView(TransferZRZInfo info, int position, CreditorRightInTransferAdapter.CancelTransferListener listener) {
        // A recycled view starts closed, both in its flag and in its visibility, so a bar opened
        // for a previous row does not show on the new one.
        isShow = false;
        closeBottomBar();
        this.info = info;
        this.position = position;
        this.listener = listener;
        // An apr of "0.12" and a transferor_apr of "0.105" print "12" and "10.5". parseDouble
        // throws on null or non-numeric text.
        double pre_apr = Double.parseDouble(info.getApr()) * 100;
        double post_apr = Double.parseDouble(info.getTransferor_apr()) * 100;
        tv_title.setText(info.getProject_name());
        tv_date.setText(info.getAddtime());
        tv_pre_apr.setText(df.format(pre_apr));
        tv_post_apr.setText(df.format(post_apr));
        tv_zrj.setText(info.getDiscount());
        tv_progress.setTextColor(context.getResources().getColor(R.color.primary));
        tv_amount.setText(info.getAvailable_amount());
        // Progress is a fraction. "0.456" sets the bar to 45 by truncation and the label to
        // "45.6%".
        Double progress = Double.parseDouble(info.getProgress());
        cp.setProgress((int) (progress * 100));
        tv_progress.setText(df.format(progress * 100) + "%");
        // This later color is the one shown. It overrides the primary color set above.
        tv_progress.setTextColor(context.getResources().getColor(R.color.gray_normal));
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
        // Only the view recorded in the static slot clears it, so the slot never keeps a reference
        // to a detached row.
        if (GlobalValues.cacheTransferringView == this) {
            closeBottomBar();
            isShow = false;
            GlobalValues.cacheTransferringView = null;
        }
    }
}
