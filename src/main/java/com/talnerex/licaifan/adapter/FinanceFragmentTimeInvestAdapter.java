/*
 * Turns ProjectListItemBean items into ListView rows. appendList and clear change renderList and
 * notify the view. getView inflates or reuses a row whose child views are cached in a ViewHolder
 * kept as the row's tag, then fillData writes one bean into that holder: a colored period block,
 * the name, a remaining-amount or full status, the base and subsidy rates as trimmed percentages,
 * the period texts and an optional icon. Visibility and text color are set on both sides of each
 * choice, because a recycled row would otherwise keep the previous item's state.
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
import com.talnerex.licaifan.bean.ProjectListItemBean;
import com.talnerex.licaifan.utils.PicassoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含定期和垦区项目的ListView的Adapter
 */
public class FinanceFragmentTimeInvestAdapter extends BaseAdapter {
    /**
     * Public backing list read by getCount, getItem and getView; code that edits it directly must
     * call notifyDataSetChanged itself.
     */
    public List<ProjectListItemBean> renderList;
    Context context;

    public FinanceFragmentTimeInvestAdapter(Context context) {
        super();
        this.context = context;
        renderList = new ArrayList<ProjectListItemBean>();
    }

    /**
     * 实现增量加载notifyChanged（）添加一页的item
     *
     * @param list
     */
    public void appendList(List<ProjectListItemBean> list) {
        // New items go after the existing ones in the order given, and nothing checks for
        // duplicates.
        this.renderList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.renderList.clear();
        this.notifyDataSetChanged();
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

        ViewHolder viewHolder;
        ProjectListItemBean info = renderList.get(position);//得到每个条目的projectListItemBean对象

        // The holder is built only when a row is inflated and is read back from the tag on reuse,
        // so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_finance_fragment_time_invest, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.tag = convertView.findViewById(R.id.view_tag);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.incomePercentage = (TextView) convertView.findViewById(R.id.tv_income_percentage);
            viewHolder.plus = (TextView) convertView.findViewById(R.id.tv_plus);
            viewHolder.bonusPercentage = (TextView) convertView.findViewById(R.id.tv_income_bonus_percentage);
            viewHolder.incomePercentageTitle = (TextView) convertView.findViewById(R.id.tv_income_percentage_title);
            viewHolder.period = (TextView) convertView.findViewById(R.id.tv_period);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.tv_unit_of_period);
            viewHolder.periodTitle = (TextView) convertView.findViewById(R.id.tv_period_title);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.flag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //填充数据
        fillData(viewHolder, info);
        return convertView;
    }

    /**
     * 填充数据
     *
     * @param viewHolder
     * @param info
     */
    private void fillData(ViewHolder viewHolder, ProjectListItemBean info) {
        //期限色块颜色
        String color_temp = info.getPeriod_bg();
        // Color.parseColor throws on a period_bg it cannot parse, so a malformed color string
        // fails the whole bind.
        int color = Color.parseColor(color_temp);
        viewHolder.tag.setBackgroundColor(color);

        //设置项目名称
        viewHolder.title.setText(info.getName());

        //判断金额单次万，个位，十位是否为零
        double amountDouble = info.getAvailable_amount();
        String amountString = "";
        DecimalFormat df;
        // Zero or negative availability shows the gray full label; otherwise checkAmount picks the
        // format. Example: 5000 takes case 0 and shows 5000 with lcf_yuan, 15000 takes case 1 and
        // shows 1.5 with lcf_10_thousand, and 20000 takes case 2 and shows 2.
        if (amountDouble > 0) {
            switch (checkAmount(amountDouble)) {
                case 0:
                    df = new DecimalFormat("##");
                    amountString = df.format(amountDouble) + context.getResources().getText(R.string.lcf_yuan);
                    break;

                case 1:
                    // One decimal place with DecimalFormat's default half-even rounding: 12345
                    // becomes 1.2345 and shows 1.2.
                    df = new DecimalFormat("0.0");
                    amountString = df.format(amountDouble / 10000) + context.getResources().getText(R.string.lcf_10_thousand);
                    break;

                case 2:
                    df = new DecimalFormat("##");
                    amountString = df.format(amountDouble / 10000) + context.getResources().getText(R.string.lcf_10_thousand);
                    break;
                default:
                    break;
            }

            viewHolder.status.setText("剩余" + amountString);
            viewHolder.status.setTextColor(0xFFF35E3E);
        } else {
            viewHolder.status.setText("满额");
            viewHolder.status.setTextColor(0xFF999999);
        }


        //设置收益信息

        int isubsidy_apr = (int) Math.round(info.getSubsidy_apr() * 10000);
        int iapr = (int) Math.round(info.getApr() * 10000) - isubsidy_apr;

        //初始化档位
        int iAprUnit, iApr_decade;

        //取个位和十位，若为0则去掉
        iAprUnit = iapr % 10;
        iApr_decade = (iapr / 10) % 10;
        df = new DecimalFormat("##");
        if (iApr_decade == 0 && iAprUnit == 0) {
            viewHolder.incomePercentage.setText(df.format(iapr / 100));
        } else if (iApr_decade != 0 && iAprUnit == 0) {
            viewHolder.incomePercentage.setText(df.format(iapr / 100) + "." + df.format(iApr_decade));
        } else {
            viewHolder.incomePercentage.setText(df.format(iapr / 100) + "." + df.format(iApr_decade) + df.format(iAprUnit));
        }

        // A subsidy that rounds to zero hides both the plus sign and the bonus text; otherwise it
        // gets the same digit trimming as the base rate.
        if (isubsidy_apr == 0) {
            viewHolder.plus.setVisibility(View.GONE);
            viewHolder.bonusPercentage.setVisibility(View.GONE);
        } else {
            viewHolder.plus.setVisibility(View.VISIBLE);
            viewHolder.bonusPercentage.setVisibility(View.VISIBLE);
            //设置补贴档位
            int iSubsAprUnit, iSubsApr_decade;

            //取个位和十位，若为0则去掉
            iSubsAprUnit = isubsidy_apr % 10;
            iSubsApr_decade = (isubsidy_apr / 10) % 10;
            if (iSubsApr_decade == 0 && iSubsAprUnit == 0) {
                viewHolder.bonusPercentage.setText(df.format(isubsidy_apr / 100));
            } else if (iSubsApr_decade != 0 && iSubsAprUnit == 0) {
                viewHolder.bonusPercentage.setText(df.format(isubsidy_apr / 100) + "." + df.format(iSubsApr_decade));
            } else {
                viewHolder.bonusPercentage.setText(df.format(isubsidy_apr / 100) + "." + df.format(iSubsApr_decade) + df.format(iSubsAprUnit));
            }
        }
        viewHolder.incomePercentageTitle.setText(info.getApr_txt());


        viewHolder.period.setText(String.valueOf(info.getPeriod()));
        viewHolder.unit.setText(info.getPeriod_unit());
        viewHolder.periodTitle.setText(info.getPeriod_txt());


        String iconurl = info.getIcon_url();
        // A null or empty icon_url hides the icon view, so a recycled row shows no icon for this
        // item.
        if (iconurl != null && iconurl.length() > 0) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            PicassoUtils.loadNetImageWithOkHttp(context, info.getIcon_url(), viewHolder.icon);
        } else
            viewHolder.icon.setVisibility(View.GONE);
    }

    /**
     * ViewHolder
     */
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

    /**
     * Returns 0 below 10000, 1 for 10000 or more that is not a whole multiple of 10000, and 2 for
     * whole multiples such as 30000. It returns -1 only when neither comparison holds, as for NaN,
     * and then no format case matches.
     */
    private int checkAmount(double amount) {
        int whichCase = -1;
        double amount_wan = amount / 10000;
        if (amount_wan < 1) {
            whichCase = 0;
        } else if (amount_wan >= 1) {
            if (amount % 10000 != 0) {
                whichCase = 1;
            } else
                whichCase = 2;
        }
        return whichCase;
    }
}
