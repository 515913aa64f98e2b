/*
 * Shows paid earnings records grouped by date section, with a header row before each new section.
 * appendList merges section headers and records into one list that getCount and getView read
 * directly. LAST_SEC_INVESTDATE_TAG carries the last header's key between calls, so a section
 * split across pages gets only one header. getView draws any entry without a project id as a
 * header.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.UserGainHistoryInfo;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.view.PaidRecordItemView;

import java.util.ArrayList;
import java.util.List;

public class EarningsPaidAdapter extends BaseAdapter {

    private List<UserGainHistoryInfo> lists = new ArrayList<UserGainHistoryInfo>();
    /**
     * Key of the last header added; its starting value only has to differ from real keys, and
     * clear restores it.
     */
    private String LAST_SEC_INVESTDATE_TAG = "abcd";

    private Context context;

    public EarningsPaidAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<UserGainHistoryInfo> list) {
        // Skips batches that are empty or whose records are all already held; a null list throws
        // here.
        if (!lists.containsAll(list) && list.size() > 0) {
            //需要加入 section 的list
            List<UserGainHistoryInfo> withTagList = addSectionList(list);
            lists.addAll(withTagList);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        lists.clear();
        LAST_SEC_INVESTDATE_TAG = "abcd";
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserGainHistoryInfo info = lists.get(position);
        // 没有 project_id 的是分区标题
        if (TextUtils.isEmpty(info.getProject_id())) {
            // Header views are inflated fresh each time and never recycled.
            View view = View.inflate(context, R.layout.item_time_diliver, null);
            TextView section = (TextView) view.findViewById(R.id.tv_time_diliver);
            section.setText(info.getFuture_date());
            return view;
        } else {
            //正常
            PaidRecordItemView newItemView;
            if (convertView != null && convertView instanceof PaidRecordItemView) {
                newItemView = (PaidRecordItemView) convertView;
            } else {
                newItemView = new PaidRecordItemView(context);
            }
            //填充数据
            newItemView.setItemView(info);
            return newItemView;
        }
    }

    /**
     * Groups a batch by the key that CommonTools.subTimerString builds from future_date, in
     * first-seen order. A header goes before a group only when its key differs from the last
     * header added. Example: if the previous page ended under header A and this batch has a1, a2
     * then b1, the result is a1, a2, header B, b1, and the tag becomes B.
     */
    private List<UserGainHistoryInfo> addSectionList(List<UserGainHistoryInfo> list) {
        List<UserGainHistoryInfo> newList = new ArrayList<>();
        //先找出来分区
        List<String> tagList = new ArrayList<>();
        for (UserGainHistoryInfo info : list) {
            String sectiontype = CommonTools.subTimerString(info.getFuture_date());
            if (!tagList.contains(sectiontype)) {
                tagList.add(sectiontype);
            }
        }

        for (String s : tagList) {
            UserGainHistoryInfo item = new UserGainHistoryInfo();
            if (!s.equals(LAST_SEC_INVESTDATE_TAG)) {
                item.setFuture_date(s);
                newList.add(item);
                LAST_SEC_INVESTDATE_TAG = s;
            }

            for (UserGainHistoryInfo info : list) {
                //得到info中属于s
                String sectiontype = CommonTools.subTimerString(info.getFuture_date());
                if (s.equals(sectiontype)) {
                    newList.add(info);
                }
            }
        }

        return newList;
    }

}
