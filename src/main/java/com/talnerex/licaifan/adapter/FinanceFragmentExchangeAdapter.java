/*
 * Shows product items for the finance screen. Each row has a colored tag, a name, the remaining
 * amount or a full mark, an annual rate split into base and bonus parts, a period and an optional
 * icon. appendList and clear change renderList and redraw. getView inflates or reuses a row with a
 * ViewHolder and passes it to fillData, which sets every field on each bind because rows are
 * recycled.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.ExchangeList;
import com.talnerex.licaifan.utils.PicassoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FinanceFragmentExchangeAdapter extends BaseAdapter {

    Context context;

    /**
     * Public, so callers can read items directly; changes made outside appendList and clear need a
     * notifyDataSetChanged call before they show.
     */
    public List<ExchangeList.ExchangeListItem> renderList = new ArrayList<ExchangeList.ExchangeListItem>();

    public FinanceFragmentExchangeAdapter(Context context) {

        this.context = context;
    }

    /**
     * Appends without checking for duplicates; a null list throws from addAll.
     */
    public void appendList(List<ExchangeList.ExchangeListItem> list) {
        renderList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        renderList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return renderList.size();
    }

    @Override
    public Object getItem(int position) {
        return renderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeList.ExchangeListItem info = renderList.get(position);

        ViewHolder holder;
        // 1 得到控件
        if (convertView == null) {
            // 1 加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_finance_fragment_time_invest, parent, false);
            // 2 设置holder
            holder = new ViewHolder();
            // 3 找控件
            holder.tag = convertView.findViewById(R.id.view_tag);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.incomePercentage = (TextView) convertView.findViewById(R.id.tv_income_percentage);
            holder.plus = (TextView) convertView.findViewById(R.id.tv_plus);
            holder.bonusPercentage = (TextView) convertView.findViewById(R.id.tv_income_bonus_percentage);
            holder.incomePercentageTitle = (TextView) convertView.findViewById(R.id.tv_income_percentage_title);
            holder.period = (TextView) convertView.findViewById(R.id.tv_period);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit_of_period);
            holder.periodTitle = (TextView) convertView.findViewById(R.id.tv_period_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.flag);
            // 4 设置tag
            convertView.setTag(holder);
        } else {// 2.3 直接从内存得到hodler
            // 缓存
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike and overwrites every value left from the previous
        // item.
        fillData(holder, info);

        return convertView;
    }

    /**
     * 填充数据
     */
    private void fillData(ViewHolder holder, ExchangeList.ExchangeListItem info) {

        // tag 背景色与 title
        String colorString = info.getPeriod_bg();
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for an unknown color, so a bad period_bg value fails the bind.
        int color = Color.parseColor(colorString);
        holder.tag.setBackgroundColor(color);
        holder.title.setText(info.getName());
        // 状态可投金额
        double availableAmount = info.getAvailable_amount();
        // A zero or negative amount shows the full-quota text in gray instead of an amount.
        if (availableAmount > 0) {

            // 计算数字
            String amountString = "";
            // Examples: 5000 gives 5000 yuan, 12345 gives 1.2345 printed as 1.2 ten-thousand, and
            // 30000 gives 3 ten-thousand. The ## pattern rounds rather than truncates, so 5000.6
            // shows 5001.
            switch (checkAmount(availableAmount)) {
                case 0:// <1W
                    DecimalFormat df_0 = new DecimalFormat("##");
                    amountString = df_0.format(availableAmount) + context.getResources().getText(R.string.lcf_yuan);
                    break;
                case 1:// >1W 有零 0.0万
                    DecimalFormat df_1 = new DecimalFormat("0.0");
                    amountString = df_1.format(availableAmount / 10000) + context.getResources().getText(R.string.lcf_10_thousand);
                    break;
                case 2:// >1W 无 0万
                    DecimalFormat df_2 = new DecimalFormat("##");
                    amountString = df_2.format(availableAmount / 10000) + context.getResources().getText(R.string.lcf_10_thousand);
                    break;
            }

            holder.status.setText(String.format(Locale.getDefault(), "可投金额%s", amountString));
            holder.status.setTextColor(0xFFF35E3E);
        } else {
            holder.status.setText("满额");
            holder.status.setTextColor(0xFF999999);
        }
        // 年化收益
        // 先处理数据
        int isubsidy_apr = (int) Math.round(info.getSubsidy_apr() * 10000);
        int iapr = (int) Math.round(info.getApr() * 10000);
        iapr = iapr - isubsidy_apr;
        int iapr_unit = iapr % 10;// 个
        int iapr_decade = iapr / 10 % 10;
        // 设置数据
        DecimalFormat df = new DecimalFormat("##");
        // Trailing zero digits are dropped: 1100 shows 11 and 1080 shows 10.8, while 1205 shows
        // 12.05 because a zero tens digit with a nonzero unit digit still needs both decimals.
        if (iapr_decade == 0 && iapr_unit == 0) {// 整数
            holder.incomePercentage.setText(df.format(iapr / 100));
        } else if (iapr_decade != 0 && iapr_unit == 0) {// 有一位小数
            holder.incomePercentage.setText(df.format(iapr / 100) + "." + df.format(iapr_decade));
        } else {// == 两位小数
            holder.incomePercentage.setText(df.format(iapr / 100) + "." + df.format(iapr_decade) + df.format(iapr_unit));
        }

        // 是否有加息
        if (isubsidy_apr == 0) {
            holder.plus.setVisibility(View.GONE);
            holder.bonusPercentage.setVisibility(View.GONE);
        } else {
            holder.plus.setVisibility(View.VISIBLE);
            holder.bonusPercentage.setVisibility(View.VISIBLE);
            // 加息
            // 先处理值
            int subsidy_apr_unit = isubsidy_apr % 10;
            int subsidy_apr_decade = isubsidy_apr / 10 % 10;
            if (subsidy_apr_decade == 0 && subsidy_apr_unit == 0) {
                holder.bonusPercentage.setText(df.format(isubsidy_apr / 100));
            } else if (subsidy_apr_decade != 0 && subsidy_apr_unit == 0) {
                holder.bonusPercentage.setText(df.format(isubsidy_apr / 100) + "." + df.format(subsidy_apr_decade));
            } else {
                holder.bonusPercentage.setText(df.format(isubsidy_apr / 100) + "." + df.format(subsidy_apr_decade) + df.format(subsidy_apr_unit));
            }
        }

        holder.incomePercentageTitle.setText(info.getApr_txt());
        // 期限
        holder.period.setText(String.valueOf(info.getPeriod()));
        holder.unit.setText(info.getPeriod_unit());
        holder.periodTitle.setText(info.getPeriod_txt());

        // A null or empty icon URL hides the icon; otherwise the icon is shown and loaded from the
        // network into the view.
        if (info.getIcon_url() != null && info.getIcon_url().length() > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            PicassoUtils.loadNetImageWithOkHttp(context, info.getIcon_url(), holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

    }

    /**
     * 检查钱小于一万还是 多
     *
     * @return -1 表示都不符合 0 : <1W 1 :>1W 有零 2:>1W 无零
     */
    private int checkAmount(double amount) {
        // The % on a double keeps fractions, so 20000.5 counts as case 1 and shows 2.0
        // ten-thousand; -1 remains only for NaN, which fails both tests.
        int amountCase = -1;
        double amount_wan = amount / 10000;
        if (amount_wan < 1) {
            amountCase = 0;
        } else if (amount_wan >= 1) {
            // 大于 1W 再判断除以 10000 有零还是 没零
            if (amount % 10000 != 0) {
                // 有零
                amountCase = 1;
            } else {
                amountCase = 2;
            }
        }
        return amountCase;
    }

    // 缓存类，保存了控件
    private class ViewHolder {
        public View tag;
        public TextView title;
        public TextView status;
        public TextView incomePercentage;
        public TextView plus;
        public TextView bonusPercentage;
        public TextView incomePercentageTitle;
        public TextView period;
        public TextView unit;
        public TextView periodTitle;
        public ImageView icon;
    }

}
