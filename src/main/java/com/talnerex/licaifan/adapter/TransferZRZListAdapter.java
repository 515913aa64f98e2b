/*
 * Lists investments whose transfer is in progress, each entry either a time divider or a row built
 * from the completed-transfer layout. A row shows the title, add time, rates before and after,
 * discount, amount and current progress. The adapter owns its list: appendList adds entries to the
 * end, clear empties it, and a cancel click removes one entry, each followed by a refresh. Each
 * row wires three actions: cancel the transfer through a TransferInfoEngin obtained from
 * BeanFactory, open the repayment fragment, or open the project detail activity.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.vo.TransferZRZInfo;
import com.talnerex.licaifan.engine.TransferInfoEngin;
import com.talnerex.licaifan.fragment.UserPayFragment;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.view.ui.CustomProgressView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 转让专区 - 转让中
 *
 */
public class TransferZRZListAdapter extends BaseAdapter {

    private List<TransferZRZInfo> lists = new ArrayList<TransferZRZInfo>();
    private Context ctx;

    public TransferZRZListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * A null or empty list adds nothing, though the view is still refreshed.
     */
    public void appendList(List<TransferZRZInfo> list) {
        if (!this.lists.contains(list)) {
            if (list != null && list.size() > 0) {
                this.lists.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        this.lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TransferZRZInfo info = lists.get(position);
        // Captured so the cancel listener knows which index to remove. It holds the position at
        // bind time, not at click time.
        final int currPos = position;
        View view = null;
        ViewHolder holder;

        // Entries with an empty project name are dividers that show their add time. They are
        // inflated fresh and returned before any holder is read.
        if (TextUtils.isEmpty(info.getProject_name())) {
            view = View.inflate(ctx, R.layout.time_diliver_item_view, null);
            TextView tv_time_dili = (TextView) view
                    .findViewById(R.id.tv_time_diliver);
            tv_time_dili.setText(info.getAddtime());
            return view;
        }

        // Only a recycled RelativeLayout is reused, and its tag is read as the holder.
        if (convertView != null && convertView instanceof RelativeLayout) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            // Shares its layout with the completed-transfer list, so ids such as tv_pre_apr and
            // ll_do_transfer are the same ones that list uses.
            view = View.inflate(ctx, R.layout.transfer_yzr_item_view, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_pre = (TextView) view.findViewById(R.id.tv_pre_apr);
            holder.tv_post = (TextView) view.findViewById(R.id.tv_post_apr);
            holder.tv_zrj = (TextView) view.findViewById(R.id.tv_zrj);
            holder.tv_progress = (TextView) view.findViewById(R.id.tv_progress);
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            holder.cp = (CustomProgressView) view.findViewById(R.id.cp);
            holder.ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
            holder.ll_pay_detail = (LinearLayout) view.findViewById(R.id.ll_pay_detail);
            holder.ll_pro_detail = (LinearLayout) view.findViewById(R.id.ll_pro_detail);
            // The layout's transfer button is held here as the cancel button.
            holder.ll_undo_transfer = (LinearLayout) view.findViewById(R.id.ll_do_transfer);
            view.setTag(holder);
        }

        // Rates are fractions shown as percentages with two decimals, so "0.095" shows "9.50".
        // parseDouble throws on null or non-numeric text.
        DecimalFormat df = new DecimalFormat("######0.00");
        double pre_apr = Double.parseDouble(info.getApr()) * 100;
        double post_apr = Double.parseDouble(info.getTransferor_apr()) * 100;

        holder.tv_title.setText(info.getProject_name());
        holder.tv_date.setText(info.getAddtime());
        holder.tv_pre.setText(df.format(pre_apr));
        holder.tv_post.setText(df.format(post_apr));
        holder.tv_zrj.setText(info.getDiscount());
        // The colour set after the progress text replaces this one, so that later call decides the
        // final colour.
        holder.tv_progress.setTextColor(ctx.getResources().getColor(
                R.color.lcf_button));
        holder.tv_amount.setText(info.getAvailable_amount());
        // Progress is a fraction. For 0.456 the bar gets 45, since the cast truncates, and the
        // text gets "45.60%". The text is formatted to two decimals, so 0.07 shows as
        // "7.00%".
        Double progress = Double.parseDouble(info.getProgress());
        holder.cp.setProgress((int) (100 * progress));
        holder.tv_progress.setText(df.format(100 * progress) + "%");
        holder.tv_progress.setTextColor(ctx.getResources().getColor(
                R.color.lcf_text_light));
        holder.ll_undo_transfer
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is removed from the local list straight after cancelTransfer
                        // returns, using the index captured at bind time, and the view is then
                        // refreshed.
                        TransferInfoEngin engine = BeanFactory
                                .getImpl(TransferInfoEngin.class);
                        engine.cancelTransfer(ctx, info.getTransfer_id());
                        lists.remove(currPos);
                        notifyDataSetChanged();
                    }
                });

        // Opens the repayment fragment with the invest id under the key "investId".
        holder.ll_pay_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("investId", info.getInvest_id());
                SharedFragmentActivity.startFragmentActivity(ctx,
                        UserPayFragment.class, bundle);
            }
        });

        // Opens project details with the project id under the extra "project_id".
        holder.ll_pro_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ProjectDetailActivity.class);
                intent.putExtra("project_id", info.getProject_id());
                ctx.startActivity(intent);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView tv_progress;
        TextView tv_amount;
        TextView tv_zrj;
        TextView tv_pre;
        TextView tv_post;
        TextView tv_title;
        TextView tv_date;
        CustomProgressView cp;
        LinearLayout ll_action;
        LinearLayout ll_pay_detail;
        LinearLayout ll_pro_detail;
        LinearLayout ll_undo_transfer;
    }

}
