/*
 * Turns HomeProjectListItemBean items into ListView rows. appendList and clear change renderList
 * and notify the view, getView caches child views in a ViewHolder kept as the row's tag, and
 * fillData binds one bean. The period color parsed from the bean tints the period block, a left
 * tag background and a right label. The status text follows the bean's status code: 0 shows a
 * coming-soon label, above 1 shows full, and other values show the remaining amount. Rates, period
 * and icon use digit trimming and hiding, and each visibility or color is set on every path so a
 * recycled row does not keep old state.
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
import com.talnerex.licaifan.bean.HomeProjectListItemBean;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.widget.TextViewWithCorners;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含定期和垦区项目的ListView的Adapter
 */
public class HomeFragmentTimeInvestAdapter extends BaseAdapter {
    /**
     * Public backing list; direct edits need a notifyDataSetChanged call to reach the view.
     */
    public List<HomeProjectListItemBean> renderList;
    Context context;

    public HomeFragmentTimeInvestAdapter(Context context) {
        super();
        this.context = context;
        renderList = new ArrayList<HomeProjectListItemBean>();
    }

    /**
     * 实现增量加载notifyChanged（）添加一页的item
     *
     * @param list
     */
    public void appendList(List<HomeProjectListItemBean> list) {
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
        // The position doubles as the id, so an id names a row slot, not a project.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        HomeProjectListItemBean info = renderList.get(position);//得到每个条目的projectListItemBean对象

        // Rows are inflated only when no recycled view is given; the holder then lives in the
        // row's tag and is read back on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_time_invest, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.tag = convertView.findViewById(R.id.view_tag);
            viewHolder.titleLeft = (TextViewWithCorners) convertView.findViewById(R.id.tv_title_left);
            viewHolder.titleRight = (TextView) convertView.findViewById(R.id.tv_title_right);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.incomePercentage = (TextView) convertView.findViewById(R.id.tv_income_percentage);
            viewHolder.plus = (TextView) convertView.findViewById(R.id.tv_plus);
            viewHolder.bonusPercentage = (TextView) convertView.findViewById(R.id.tv_income_bonus_percentage);
            viewHolder.incomePercentageTitle = (TextView) convertView.findViewById(R.id.tv_income_percentage_title);
            viewHolder.period = (TextView) convertView.findViewById(R.id.tv_period);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.tv_unit_of_period);
            viewHolder.periodTitle = (TextView) convertView.findViewById(R.id.tv_period_title);
            viewHolder.iconUrl = (ImageView) convertView.findViewById(R.id.flag);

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
    private void fillData(ViewHolder viewHolder, HomeProjectListItemBean info) {
        //期限色块颜色
        String color_temp = info.getPeriod_bg();
        // One parsed color drives the period block, the left tag background and the right label
        // text; a period_bg that Color.parseColor cannot parse throws here.
        int color = Color.parseColor(color_temp);

        //设置期限色块背景
        viewHolder.tag.setBackgroundColor(color);
        //设置左标签色块
        viewHolder.titleLeft.setBackgroundColor(color);
        viewHolder.titleLeft.setText(info.getPeriod_tag());
        //设置右标签
        viewHolder.titleRight.setTextColor(color);
        viewHolder.titleRight.setText(info.getPeriod_desc());

        int status = info.getStatus();//得到项目状态
        //设置“状态”、“剩余金额”、为零时“满额”

        if (status == 0){//状态为0时显示“即将发售”
            viewHolder.status.setText("即将发售");
            viewHolder.status.setTextColor(Color.parseColor("#F35E3E"));
        } else if (status > 1) {
            viewHolder.status.setText("满额");
            viewHolder.status.setTextColor(Color.parseColor("#999999"));
        } else {
            // This branch formats available_amount without checking that it is positive: 0 takes
            // checkAmount case 0 and shows 0 with lcf_yuan, 15000 shows 1.5 with lcf_10_thousand,
            // and 20000 shows 2.
            double amountDouble = info.getAvailable_amount();
            String amountString = "";
            DecimalFormat df;
            switch (checkAmount(amountDouble)) {
                case 0:
                    df = new DecimalFormat("##");
                    amountString = df.format(amountDouble) + context.getResources().getText(R.string.lcf_yuan);
                    break;

                case 1:
                    // Half-even rounding to one decimal: 12345 gives 1.2345 and shows 1.2.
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
            viewHolder.status.setTextColor(Color.parseColor("#F35E3E"));
        }


        //设置收益信息

        int isubsidy_apr = (int) Math.round(info.getSubsidy_apr() * 10000);
        int iapr = (int) Math.round(info.getApr() * 10000) - isubsidy_apr;

        //初始化档位
        int iAprUnit, iApr_decade;

        //取个位和十位，若为0则去掉
        iAprUnit = iapr % 10;
        iApr_decade = (iapr / 10) % 10;
        DecimalFormat df = new DecimalFormat("##");
        if (iApr_decade == 0 && iAprUnit == 0) {
            viewHolder.incomePercentage.setText(df.format(iapr / 100));
        } else if (iApr_decade != 0 && iAprUnit == 0) {
            viewHolder.incomePercentage.setText(df.format(iapr / 100) + "." + df.format(iApr_decade));
        } else {
            viewHolder.incomePercentage.setText(df.format(iapr / 100) + "." + df.format(iApr_decade) + df.format(iAprUnit));
        }

        // A subsidy rounding to zero hides the plus sign and the bonus text; a nonzero one is
        // trimmed the same way, so 150 shows 1.5.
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
        // Only a non-empty icon_url shows and loads the icon; otherwise the view is hidden, so a
        // recycled row shows none.
        if (iconurl != null && iconurl.length() > 0) {
            viewHolder.iconUrl.setVisibility(View.VISIBLE);
            PicassoUtils.loadNetImageWithOkHttp(context, info.getIcon_url(), viewHolder.iconUrl);
        } else
            viewHolder.iconUrl.setVisibility(View.GONE);
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {
        public View tag;//期限色块的颜色
        public TextViewWithCorners titleLeft;//期限标签左边
        public TextView titleRight;//期限标签右边
        public TextView status;//状态
        public TextView incomePercentage;//年化利率
        public TextView plus;//加号
        public TextView bonusPercentage;//年化补贴
        public TextView incomePercentageTitle;//年化利率标签
        public TextView period;//期限
        public TextView unit;//期限单位
        public TextView periodTitle;//期限标签
        public ImageView iconUrl;//图标
    }

    /**
     * Returns 0 below 10000, 1 for 10000 or more with a remainder modulo 10000, and 2 for exact
     * multiples. It returns -1 only when neither comparison holds, as for NaN.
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
