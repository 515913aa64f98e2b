/*
 * Adapts a growing list of user invest-log records to a list widget, with one reusable
 * MineProjectInvestLogItemView per row. Callers feed pages through appendList and reset with
 * clear. Each change calls notifyDataSetChanged, so the widget re-queries getCount and getView,
 * which read renderList by position.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.UserInvestLog;
import com.talnerex.licaifan.view.ui.v2.MineProjectInvestLogItemView;
import com.talnerex.licaifan.view.ui.v2.MineProjectInvestLogItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class InvestDirectAdapter extends BaseAdapter {

    /**
     * Public and mutated in place; changing it directly skips the change notification that
     * appendList and clear send.
     */
    public List<UserInvestLog> renderList = new ArrayList<>(); // 当前所要显示的List

    /**
     * Injected by AndroidAnnotations, so the adapter must be obtained through the generated bean
     * class for this field to be set.
     */
    @RootContext
    Context context;
    private String currentItem;

    /**
     * Appends without filtering duplicates; a null list throws from ArrayList.addAll.
     */
    public void appendList(List<UserInvestLog> list) {
        renderList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        renderList.clear();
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


        final UserInvestLog info = renderList.get(position);

        MineProjectInvestLogItemView newItemView = null;
        // A recycled row is reused only when it is already an invest-log item view; anything else
        // gets a fresh view from the generated builder.
        if (convertView != null && convertView instanceof MineProjectInvestLogItemView) {
            newItemView = (MineProjectInvestLogItemView) convertView;
        } else {
            newItemView = MineProjectInvestLogItemView_.build(context);
        }

        // Refilled on every call, because a recycled row still shows the record it held before.
        newItemView.renderItemView(info, position);

        return newItemView;
    }

}
