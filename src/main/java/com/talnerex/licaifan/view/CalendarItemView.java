/*
 * Draws one day cell of a month grid. The constructor inflates the cell layout into this view.
 * setCalendarItemView then fills in the day number, a marker icon and colors. A blank sign
 * produces a disabled, transparent placeholder. Otherwise the day is padded to two digits, checked
 * against a list of marked days and compared with today: today gets a highlight background and
 * white text with its marker hidden, later days dark gray text and earlier days light gray.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历(卡片)
 */
public class CalendarItemView extends RelativeLayout {

    private Context mContext;// 上下文对象

    private ImageView current_bg;
    private TextView dateTxt;
    private ImageView date_icon;
    private RelativeLayout calendar_item_bg;
    /**
     * Today's date fields and the cell's date fields are refilled on every non-blank call, with
     * months counted from zero as Calendar does.
     */
    private int curr_day_of_month;
    private int curr_year;
    private int curr_month;
    private int input_day_of_month;
    private int input_year;
    private int input_month;

    public CalendarItemView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        //1.加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);

        //2.初始化组件
        current_bg = (ImageView) findViewById(R.id.iv_curren_bg);
        dateTxt = (TextView) findViewById(R.id.date);
        date_icon = (ImageView) findViewById(R.id.date_icon);
        calendar_item_bg = (RelativeLayout) findViewById(R.id.calendar_item_bg);
    }


    /**
     * 对日历进行初始化
     *
     * @param sign        日期(天),空字符串表示空白格
     * @param currentDate 需要显示标识的日期列表
     * @param calendar    所在月份的日历
     */
    public void setCalendarItemView(String sign, ArrayList<String> currentDate, Calendar calendar) {
        Calendar current_date = Calendar.getInstance();
        // A null sign throws here. An empty sign marks a padding cell outside the month's days.
        if (sign.equals("")) {
            calendar_item_bg.setEnabled(false);
            current_bg.setImageResource(R.color.transparent);
            dateTxt.setText("");
            date_icon.setVisibility(INVISIBLE);
            calendar_item_bg.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        } else {
            if (sign.length() == 1) {
                // "5" becomes "05", so the entries in currentDate must use the same two-digit form
                // to match.
                sign = "0" + sign;
            }
            // A null list simply means no day shows a marker.
            if (currentDate != null && currentDate.contains(sign)) {
                // 列表中包含该日期时显示标识
                date_icon.setVisibility(VISIBLE);
            } else {
                date_icon.setVisibility(INVISIBLE);
            }
            dateTxt.setText(sign);
            curr_day_of_month = current_date.get(Calendar.DAY_OF_MONTH);
            curr_year = current_date.get(Calendar.YEAR);
            curr_month = current_date.get(Calendar.MONTH);
            // A sign that is not a number throws NumberFormatException.
            input_day_of_month = Integer.parseInt(sign);
            // Year and month come from the passed calendar, while the day comes from sign.
            input_year = calendar.get(Calendar.YEAR);
            input_month = calendar.get(Calendar.MONTH);
            if (input_year == curr_year && input_month == curr_month && input_day_of_month == curr_day_of_month) {
                //输入的日期和当前日期相同
                current_bg.setImageResource(R.drawable.bg_calendar_today);
                // The today highlight hides the marker even when the day is in the list.
                date_icon.setVisibility(INVISIBLE);
                dateTxt.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (input_year == curr_year && input_month == curr_month) {
                //当前年月和输入的年月相同
                if (input_day_of_month > curr_day_of_month) {
                    current_bg.setImageResource(R.color.transparent);
                    dateTxt.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
                } else if (input_day_of_month < curr_day_of_month) {
                    current_bg.setImageResource(R.color.transparent);
                    dateTxt.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                }
            } else if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                current_bg.setImageResource(R.color.transparent);
                dateTxt.setTextColor(mContext.getResources().getColor(R.color.gray_light));
            } else if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                current_bg.setImageResource(R.color.transparent);
                dateTxt.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
            }
        }
    }


}
