/*
 * Shows transferred records, optionally grouped under time headers. appendList keeps every
 * received record in lists and builds renderList, the rows actually drawn, adding header
 * placeholders when sections are wanted. tagList remembers which time groups already have a header
 * across calls. getView tells a header from a record by an empty project name, and clear resets
 * all three lists together.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.TransferYZRInfo;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.view.CreditorRightDoneItemView;

import java.util.ArrayList;
import java.util.List;

public class CreditorRightTransferDoneAdapter extends BaseAdapter {
    
    private Context context;

    /**
     * lists holds only received records; renderList also holds header placeholders and is what
     * getCount and getView read.
     */
    public List<TransferYZRInfo> lists = new ArrayList<TransferYZRInfo>();
    public List<TransferYZRInfo> renderList = new ArrayList<TransferYZRInfo>();
    private boolean needSection = false;
    /**
     * Time group keys that already have a header, shared between appendList calls and emptied by
     * clear.
     */
    private List<String> tagList = new ArrayList<String>();
    
    private String currentItem;
    
    public CreditorRightTransferDoneAdapter(Context context)
    {
        this.context = context;
    }
    
    /**
     * needSection is stored on every call and controls how all rows render, including rows added
     * by earlier calls.
     */
    public void appendList(List<TransferYZRInfo> list,boolean needSection)
    {
        this.needSection = needSection;
        // A null or empty list, or one whose records are all already held, adds nothing; a batch
        // that only partly overlaps is added in full.
        if(list != null && !lists.containsAll(list) && list.size() >0)
        {
            lists.addAll(list);
            if (needSection){
                renderList.addAll(addSectionList(list));
            }else {
                renderList.addAll(list);
            }
            
        }
        notifyDataSetChanged();
    }
    /**
     * Removes the row from renderList only, so the record stays in lists and still counts as held
     * for the containsAll check in appendList.
     */
    public void deleteItem(TransferYZRInfo info){
    	if (renderList.contains(info)) {
			renderList.remove(info);
		}
    	    notifyDataSetChanged();
    }
    public void clear()
    {
        lists.clear();
        renderList.clear();
        tagList.clear();
        notifyDataSetChanged();
    }
    public void currentItem(String item)
    {
        currentItem = item;
    }
    @Override
    public int getCount()
    {
        return renderList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return renderList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TransferYZRInfo info = renderList.get(position);
        
        View view;
        
        
        if (needSection) {
            if (TextUtils.isEmpty(info.getProject_name())) {
                // Header rows are inflated fresh on each call and never reused; their text is the
                // group key stored in addtime.
                view = View.inflate(context, R.layout.item_time_diliver, null);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time_diliver);
                tv_time.setText(info.getAddtime());
            }else {
                CreditorRightDoneItemView newItemView;
                if(convertView != null && convertView instanceof CreditorRightDoneItemView)
                {
                	newItemView = (CreditorRightDoneItemView) convertView;
                    view = newItemView;
                }
                else
                {
                	newItemView = new CreditorRightDoneItemView(context);
                	 view = newItemView;
                }
                newItemView.renderItemView(info);
            }
        }else {
            CreditorRightDoneItemView newItemView;
            if(convertView != null && convertView instanceof CreditorRightDoneItemView)
            {
            	newItemView = (CreditorRightDoneItemView) convertView;
                view = newItemView;
            }
            else
            {
            	newItemView = new CreditorRightDoneItemView(context);
            	 view = newItemView;
            }
            
            newItemView.renderItemView(info);// 赋值
        }
        
        return view;
    }
    /**
     * Orders a batch by time group and adds a header placeholder, a bare record with addtime set
     * to the key, only for keys not seen in earlier batches. Groups follow tagList order, so older
     * keys come first. Example: with tagList [A] and a batch of a1 then b1, tagList becomes [A, B]
     * and the result is a1, header B, b1, with no second header for A.
     */
    private List<TransferYZRInfo> addSectionList(List<TransferYZRInfo> list) {
        List<String> lastTagList = new ArrayList<String>();
        // Snapshot taken before this batch's keys are added, so it separates old keys from new
        // ones.
        lastTagList.addAll(tagList);
        
        List<TransferYZRInfo> newList = new ArrayList<>();
        
        for (TransferYZRInfo info : list) {
            String time = info.getAddtime();
            
            String divi_time = CommonTools.subTimerString(time);
            
            if (!tagList.contains(divi_time)) {
                tagList.add(divi_time);
            }
        }
        for (String tag : tagList) {
            if (!lastTagList.contains(tag)) {
                TransferYZRInfo item = new TransferYZRInfo();
                item.setAddtime(tag);
                newList.add(item);
                
                for (TransferYZRInfo info: list){
                    String time = info.getAddtime();
                    
                    String divi_time = CommonTools.subTimerString(time);
                    
                    if (divi_time.equals(tag)) {
                        newList.add(info);
                    }
                }
            }else {
                for (TransferYZRInfo info: list){
                    String time = info.getAddtime();
                    
                    String divi_time = CommonTools.subTimerString(time);
                    
                    if (divi_time.equals(tag)) {
                        newList.add(info);
                    }
                }
            }
        }
        
        return newList;
    }
}
