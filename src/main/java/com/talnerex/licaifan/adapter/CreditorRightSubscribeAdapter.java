/*
 * Shows a growing list of subscription records, each drawn by a CreditorRightSubscribeItemView.
 * appendList and clear change renderList and then tell the list to redraw. getView reuses a
 * passed-in row only when it is already that view type, otherwise it builds a new one, and it
 * always renders the record at the given position into the row.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.UserTransferInvestInfo;
import com.talnerex.licaifan.view.CreditorRightSubscribeItemView;

import java.util.ArrayList;
import java.util.List;

public class CreditorRightSubscribeAdapter extends BaseAdapter {
    
    private Context context;

    public List<UserTransferInvestInfo> renderList = new ArrayList<UserTransferInvestInfo>();
    
    private String currentItem;
    
    public CreditorRightSubscribeAdapter(Context context)
    {
        this.context = context;
    }
    
    /**
     * Adds all given records to the end without checking for duplicates; a null list throws from
     * addAll.
     */
    public void appendList(List<UserTransferInvestInfo> list)
    {
        renderList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear()
    {
        renderList.clear();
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
        UserTransferInvestInfo info = renderList.get(position);
        CreditorRightSubscribeItemView newItemView;
        // The instanceof check keeps a recycled row of any other type from being cast.
        if(convertView != null && convertView instanceof CreditorRightSubscribeItemView)
        {
            newItemView = (CreditorRightSubscribeItemView) convertView;
        }
        else
        {
            newItemView = new CreditorRightSubscribeItemView(context,parent);
        }
        
        newItemView.renderItemView(info);
        return newItemView;
    }
    
}
