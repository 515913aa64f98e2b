/*
 * Lists transfer items page by page, optionally grouped under status header rows. appendList adds
 * each new page to lists, which holds the raw items, and to renderList, which holds the shown
 * rows; with sections on, renderList also holds the header rows built by addSectionList. A header
 * row is a TransferInfo with only a status set, told apart in getView by an empty transfer_id.
 * tagList remembers which statuses already have a header across pages until clear resets all three
 * lists.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.view.CreditorRightItemView;

import java.util.ArrayList;
import java.util.List;

public class CreditorRightAdapter extends BaseAdapter{
    public List<TransferInfo> lists = new ArrayList<TransferInfo>();
    public List<TransferInfo> renderList = new ArrayList<TransferInfo>();
    Context context;

    private String currentItem;
    private boolean needSection = false;
    /**
     * Holds statuses in the order first seen and outlives each page, so each status gets one
     * header per clear.
     */
    private List<Integer> tagList = new ArrayList<Integer>();

    public CreditorRightAdapter(Context context){
        this.context = context;
    }

    /**
     * A page is skipped when it is null, empty, or when every item in it already equals one in
     * lists; notifyDataSetChanged runs either way. needSection is overwritten by each call, and
     * getView applies the last value to every row.
     */
    public void appendList(List<TransferInfo> list, boolean needSection){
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
        final TransferInfo info = renderList.get(position);
        View view = null;
        if(needSection){
            if(TextUtils.isEmpty(info.getTransfer_id())){
                // Header rows are inflated anew on each call, so a header view never comes from
                // convertView.
                view = View.inflate(context, R.layout.view_creditor_right, null);
                TextView section = (TextView) view.findViewById(R.id.project_list_section_id_tv);
                View first_tag_extra = view.findViewById(R.id.first_tag_extra);
                first_tag_extra.setVisibility(View.GONE);
                // Only statuses 1 and 3 get a label, and only status 1 shows the extra tag; any
                // other status keeps the layout's text.
                switch (info.getStatus()) {
                    case 1:
                        section.setText("可认购");
                        first_tag_extra.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        section.setText("转让成功");
                        break;
                }
            }else{
                CreditorRightItemView itemView = null;
                // convertView is reused only when it is an item view, because a recycled view may
                // be a header.
                if(convertView!= null && convertView instanceof CreditorRightItemView){
                    itemView = (CreditorRightItemView)convertView;
                    view = itemView;
                }else{
                    itemView= new CreditorRightItemView(context);
                    view = itemView;
                }
                itemView.setUpItemView(info);
            }
        }else{
            CreditorRightItemView itemView = null;
            if(convertView!= null && convertView instanceof CreditorRightItemView){
                itemView = (CreditorRightItemView)convertView;
                view = itemView;
            }else{
                itemView= new CreditorRightItemView(context);
                view = itemView;
            }
            itemView.setUpItemView(info);
        }

        return view;
    }

    /**
     * Returns the page in tagList order, each item under its status, with a header row before each
     * status new to this page. A first page with statuses 1, 3, 1 gives header 1, both status 1
     * items, header 3, then the status 3 item; a second page with 3 and 5 then gives the status 3
     * item, header 5, then the status 5 item.
     */
    private List<TransferInfo> addSectionList(List<TransferInfo> list){
        List<Integer> lastTagList = new ArrayList<Integer>();

        // This snapshot is taken before tagList grows, so statuses that already had a header can
        // be told apart from new ones.
        lastTagList.addAll(tagList);

        List<TransferInfo> newList = new ArrayList<TransferInfo>();

        for(TransferInfo info : list){
            int sectiontype = info.getStatus();
            if(!tagList.contains(sectiontype)){
                tagList.add(sectiontype);
            }
        }

        for(int tag : tagList) {
            if(!lastTagList.contains(tag)){
                TransferInfo item = new TransferInfo();
                item.setStatus(tag);
                newList.add(item);
                for(TransferInfo info : list){
                    int sectiontype = info.getStatus();
                    if (tag == sectiontype) {
                        newList.add(info);
                    }
                }
            }else{
                for(TransferInfo info : list){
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
