/*
 * Holds transfer-log records for a list widget and renders each one as an InvestTransferItemView.
 * lists keeps every record loaded so far and drives the duplicate check, while renderList holds
 * the rows actually shown. appendList and deleteItem change renderList and then notify the widget;
 * clear empties both lists.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.UserTransferLog;
import com.talnerex.licaifan.view.ui.v2.InvestTransferItemView;
import com.talnerex.licaifan.view.ui.v2.InvestTransferItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class InvestTransferAdapter extends BaseAdapter {

    /**
     * Only consulted to decide whether a batch was already loaded. deleteItem leaves it untouched,
     * so a deleted record still counts as loaded.
     */
    public List<UserTransferLog> lists = new ArrayList<UserTransferLog>(); // 所加载到的全部数据
    public List<UserTransferLog> renderList = new ArrayList<UserTransferLog>(); // 当前所要显示的List

    @RootContext
    Context context;
    private String currentItem;
    private boolean needSection = false;
    private List<String> tagList = new ArrayList<String>(); // 可显示的section级别的列表

    public void appendList(List<UserTransferLog> list, boolean needSection) {

        this.needSection = needSection;
        // A batch is skipped only when every element is already in lists by equals. A batch that
        // partly overlaps is added in full, repeats included. Null or empty input still triggers a
        // notify.
        if (list == null || list.size() <= 0 || lists.containsAll(list)) {
            // do nothing
        } else {
            lists.addAll(list);
            if (needSection) {

                renderList.addAll(list);
            } else {
                renderList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first equal element, and only from renderList. The notify runs even when
     * nothing matched.
     */
    public void deleteItem(UserTransferLog info){
        if(renderList.contains(info)){
            renderList.remove(info);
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


        final UserTransferLog info = renderList.get(position);


        InvestTransferItemView newItemView = null;
        // A recycled row of any other type is discarded and a new item view is built instead.
        if (convertView != null && convertView instanceof InvestTransferItemView) {
            newItemView = (InvestTransferItemView) convertView;
        } else {
            newItemView = InvestTransferItemView_.build(context);
        }

        // Refilled on every call, since a reused view still carries the previous record.
        newItemView.renderItemView(info);


        return newItemView;
    }


}
