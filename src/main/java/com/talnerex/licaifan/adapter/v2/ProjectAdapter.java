/*
 * Builds the project list, optionally split into status sections. appendList stores each new batch
 * in lists and, when sections are wanted, passes it through addSectionList, which inserts a header
 * placeholder the first time a status appears. tagList remembers those statuses across batches
 * until clear. getView tells headers from projects by an empty project id, inflating a plain
 * section layout for headers and a reusable ProjectItemView for projects.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.view.ui.v2.ProjectItemView;
import com.talnerex.licaifan.view.ui.v2.ProjectItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ProjectAdapter extends BaseAdapter {

    public List<ProjectDetail> lists = new ArrayList<ProjectDetail>(); // 所加载到的全部数据
    public List<ProjectDetail> renderList = new ArrayList<ProjectDetail>(); // 当前所要显示的List

    @RootContext
    Context context;
    private String currentItem;
    /**
     * Overwritten by every appendList call, so the latest call decides how all existing rows
     * render, including headers added earlier.
     */
    private boolean needSection = false;
    /**
     * Statuses that already have a header, in first-seen order. It only grows between clears,
     * which keeps a later batch from repeating a header.
     */
    private List<Integer> tagList = new ArrayList<Integer>(); // 可显示的section级别的列表

    public void appendList(List<ProjectDetail> list, boolean needSection) {

        this.needSection = needSection;
        // A batch is dropped only if lists already contains all of it; otherwise the whole batch
        // is kept, overlapping items included.
        if (list == null || list.size() <= 0 || lists.containsAll(list)) {
            // do nothing
        } else {
            lists.addAll(list);
            if (needSection) {
                renderList.addAll(addSectionList(list));
            } else {
                renderList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {

        lists.clear();
        renderList.clear();
        tagList.clear();
        notifyDataSetChanged();
    }

    public void currentItem(String item) {

        currentItem = item;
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


        final ProjectDetail info = renderList.get(position);


        View v = null;
        ProjectItemView newItemView = null;

        // In section mode a row is a header when its project id is null or "". This is how the
        // placeholders from addSectionList are recognised, since they carry only a status.
        if (needSection) {
            if (TextUtils.isEmpty(info.getProject_id())) {

                // Headers are inflated anew on each call and never taken from convertView.
                v = View.inflate(context, R.layout.project_list_section, null);
                TextView section = (TextView) v.findViewById(R.id.project_list_section_id_tv);
                View first_tag_extra = v.findViewById(R.id.first_tag_extra);
                first_tag_extra.setVisibility(View.GONE);

                // Status picks the header title. Only status 1 shows the extra tag view, which is
                // hidden first on each new header; other values keep the layout's default text.
                switch (info.getStatus()) {
                    case 0:
                        section.setText("即将上线");

                        break;
                    case 1:
                        section.setText("正在融资");
                        first_tag_extra.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        section.setText("融资完成");
                        break;
                    case 3:
                        section.setText("还款完成");
                        break;
                    default:
                        break;
                }
            } else {

                // A recycled header is not an item view, so the instanceof check builds a fresh
                // one instead.
                if (convertView != null && convertView instanceof ProjectItemView) {
                    newItemView = (ProjectItemView) convertView;
                } else {
                    newItemView = ProjectItemView_.build(context);
                }
                newItemView.setItemView(info);
                v = newItemView;
            }
        } else {

            if (convertView == null) {
                newItemView = ProjectItemView_.build(context);
            } else {
                newItemView = (ProjectItemView) convertView;
            }
            newItemView.setItemView(info);
            v = newItemView;
        }


        return v;
    }



    /**
     * Returns the batch regrouped by status in tagList order, with a placeholder before each
     * status seen for the first time. Example: with tagList empty, statuses [1,1,0] give [H1, a,
     * b, H0, c] and tagList becomes [1,0]. A later batch [0,2] gives [d, H2, e], so d is appended
     * right after the rows already shown, without a new header.
     */
    private List<ProjectDetail> addSectionList(List<ProjectDetail> list) {
        // A snapshot of the headers that existed before this batch, compared against the updated
        // tagList to spot new statuses.
        List<Integer> lastTagList = new ArrayList<Integer>();// 记录之前加载的tagList
        lastTagList.addAll(tagList);

        List<ProjectDetail> newList = new ArrayList<ProjectDetail>();

        for (ProjectDetail info : list) {
            int sectiontype = info.getStatus();
            if (!tagList.contains(sectiontype)) {
                tagList.add(sectiontype);
            }
        }
        for (int tag : tagList) {
            if (!lastTagList.contains(tag)) {
                // Only the status is set; getView reads it to choose the header title.
                ProjectDetail pd = new ProjectDetail();
                pd.setStatus(tag);
                newList.add(pd);
                for (ProjectDetail info : list) {
                    int sectiontype = info.getStatus();
                    if (tag == sectiontype) {
                        newList.add(info);
                    }
                }
            } else {
                for (ProjectDetail info : list) {
                    int sectiontype = info.getStatus();
                    if (tag == sectiontype) {
                        newList.add(info);
                    }
                }
            }

        }
        return newList;
    }

}
