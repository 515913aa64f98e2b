/*
 * Lists items page by page, optionally grouped under divider rows keyed by
 * CommonTools.subTimerString of each item's time_begin. appendList adds each page to lists and to
 * renderList, the shown rows; with sections on, renderList also holds the dividers built by
 * addSectionList. A divider is a TransferKZRInfo with only time_begin set to its key, told apart
 * in getView by an empty invest_id, and it shows that key. tagList keeps the keys already given a
 * divider until clear.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.TransferKZRInfo;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.view.CreditorRightAvailableItemView;

import java.util.ArrayList;
import java.util.List;

public class CreditorRightAvailableAdapter extends BaseAdapter{
    public List<TransferKZRInfo> lists = new ArrayList<TransferKZRInfo>();
    public List<TransferKZRInfo> renderList = new ArrayList<TransferKZRInfo>();
    Context context;

    private String currentItem;
    private boolean needSection = false;
    /**
     * Holds divider keys in first-seen order, kept across pages so each key gets one divider per
     * clear.
     */
    private List<String> tagList = new ArrayList<String>();

    public CreditorRightAvailableAdapter(Context context){
        this.context = context;
    }

    /**
     * The page is skipped when it is null, empty or already wholly in lists; the adapter notifies
     * either way, and needSection from the last call governs every row.
     */
    public void appendList(List<TransferKZRInfo> list, boolean needSection){
        this.needSection = needSection;
        if(list != null && list.size() >0 && !lists.containsAll(list)){
            lists.addAll(list);

            if(needSection) {
                renderList.addAll(addSectionList(list));
            }else{
                renderList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first row equal to info from renderList only; lists keeps the item and divider
     * rows stay in place.
     */
    public void deleteItem(TransferKZRInfo info){
        if(renderList.contains(info)){
            renderList.remove(info);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        lists.clear();
        renderList.clear();
        tagList.clear();
        notifyDataSetChanged();
    }

    public void currentItem(String item){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TransferKZRInfo info = renderList.get(position);
        View view = null;
        if(needSection){
            if(TextUtils.isEmpty(info.getInvest_id())){
                // Dividers are inflated anew each time and never reused from convertView.
                view = View.inflate(context, R.layout.item_time_diliver, null);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time_diliver);
                tv_time.setText(info.getTime_begin());
            }else{
                CreditorRightAvailableItemView itemView = null;
                // A recycled view is reused only when it is an item view, since it may be a
                // divider.
                if(convertView!= null && convertView instanceof CreditorRightAvailableItemView){
                    itemView = (CreditorRightAvailableItemView)convertView;
                    view = itemView;
                }else{
                    itemView= new CreditorRightAvailableItemView(context);
                    view = itemView;
                }
                // closeBottomBar follows every render, whether the view is new or recycled.
                itemView.renderItemView(info, position);
                itemView.closeBottomBar();
            }
        }else{
            CreditorRightAvailableItemView itemView = null;
            if(convertView!= null && convertView instanceof CreditorRightAvailableItemView){
                itemView = (CreditorRightAvailableItemView)convertView;
                view = itemView;
            }else{
                itemView= new CreditorRightAvailableItemView(context);
                view = itemView;
            }
            itemView.renderItemView(info, position);
            itemView.closeBottomBar();
        }

        return view;
    }

    /**
     * Builds the page's rows in key order, adding a divider before each key this page introduces.
     * A first page with keys A, B, A gives divider A, the first and third items, divider B, then
     * the second item; a next page with keys B and C gives its B item, divider C, then its C item.
     */
    private List<TransferKZRInfo> addSectionList(List<TransferKZRInfo> list){
        List<String> lastTagList = new ArrayList<String>();

        lastTagList.addAll(tagList);

        List<TransferKZRInfo> newList = new ArrayList<TransferKZRInfo>();

        for(TransferKZRInfo info : list){
            String time = info.getTime_begin();
            // Keys are compared with equals, so items whose time_begin maps to the same key share
            // one divider.
            String divi_time = CommonTools.subTimerString(time);
            if(!tagList.contains(divi_time)){
                tagList.add(divi_time);
            }
        }

        for(String tag : tagList) {
            if(!lastTagList.contains(tag)){
                TransferKZRInfo item = new TransferKZRInfo();
                item.setTime_begin(tag);
                newList.add(item);
                for(TransferKZRInfo info : list){
                    String time = info.getTime_begin();
                    String divi_time  = CommonTools.subTimerString(time);
                    if (divi_time.equals(tag)) {
                        newList.add(info);
                    }
                }
            }else{
                for(TransferKZRInfo info : list){
                    String time = info.getTime_begin();
                    String divi_time  = CommonTools.subTimerString(time);
                    if (divi_time.equals(tag)) {
                        newList.add(info);
                    }
                }
            }
        }

        return newList;
    }
}
