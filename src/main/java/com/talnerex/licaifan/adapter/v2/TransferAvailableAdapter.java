/*
 * Feeds a ListView with TransferKZRInfo rows, optionally grouped under headers keyed by the string
 * CommonTools.subTimerString returns for each item's time_begin. appendList adds a batch to lists
 * and to renderList, inserting headers through addSectionList when sectioning is on. getView
 * renders renderList by position and treats an item with an empty invest id as a header. tagList
 * keeps the keys that already have a header until clear resets it with both lists.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.TransferKZRInfo;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.view.ui.v2.TransferAvailableItemView;
import com.talnerex.licaifan.view.ui.v2.TransferAvailableItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TransferAvailableAdapter extends BaseAdapter{
	@RootContext
	Context context;
	public List<TransferKZRInfo> lists = new ArrayList<TransferKZRInfo>();
	public List<TransferKZRInfo> renderList = new ArrayList<TransferKZRInfo>();
	
	private String currentItem;
	
	private boolean needSection = false;
	/**
	 * Keys already given a header row. Shared across appendList calls, so a key seen in an earlier
	 * batch gets no second header.
	 */
	private List<String> tagList = new ArrayList<String>();
	public void appendList(List<TransferKZRInfo> list,boolean needSection) {
		this.needSection = needSection;
		if (list != null && list.size() > 0) {
			// Skips the batch only if lists already contains all of it; otherwise every item of
			// the batch is appended.
			if (!lists.containsAll(list)) {
				lists.addAll(list);
				if (needSection) {
					renderList.addAll(addSectionList(list));
				}else {
					renderList.addAll(list);
				}
				
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the row from renderList only; lists keeps the item, and any header above it stays.
	 */
	public void deleteItem(TransferKZRInfo item){
		if (renderList.contains(item)) {
			renderList.remove(item);
		}
		
		notifyDataSetChanged();
	}
	
	public void clear(){
		lists.clear();
		renderList.clear();
		tagList.clear();
		notifyDataSetChanged();
	}
	
	public void currentItem(String id){
		currentItem = id;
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

		TransferKZRInfo item = renderList.get(position);
		
		View itemView;
		TransferAvailableItemView itemview;
		if (needSection) {
			if(TextUtils.isEmpty(item.getInvest_id())){
				itemView = View.inflate(context, R.layout.v2_item_transfer_time_diliver_view,null);
				TextView tvDate = (TextView) itemView.findViewById(R.id.tv_time_diliver);
				View first_tag_flag = itemView.findViewById(R.id.first_tag_extra);
				first_tag_flag.setVisibility(View.GONE);
				// A header's time_begin holds the grouping key itself, so the key text is what is
				// shown.
				tvDate.setText(item.getTime_begin());
				// Only a header sitting in the top row shows the extra flag.
				if (position == 0) {
					first_tag_flag.setVisibility(View.VISIBLE);
				}
			}else {
				// Reuse only a recycled TransferAvailableItemView; a recycled header view is a
				// different type and is replaced.
				if (convertView == null || !(convertView instanceof TransferAvailableItemView)) {
					itemview = TransferAvailableItemView_.build(context);
					itemView = itemview;
				}else {
					itemView = convertView;
					itemview = (TransferAvailableItemView) itemView;
				}
				itemview.renderItemView(item,position);
				// Runs after renderItemView on every bind, reused views included.
				itemview.closeBottomBar();
			}
		}else {
			if (convertView == null || !(convertView instanceof TransferAvailableItemView)) {
				itemview = TransferAvailableItemView_.build(context);
				itemView = itemview;
			}else {
				itemView = convertView;
				itemview = (TransferAvailableItemView) itemView;
			}
			itemview.renderItemView(item,position);
			itemview.closeBottomBar();
		}
		
		
		return itemView;
	}
	
	/**
	 * Example: with tagList [k1], batch keys k2,k1,k2 make tagList [k1,k2]. The output is the k1
	 * item, then a new k2 header, then both k2 items. Grouping follows tagList order and the
	 * result goes after every earlier row, so the k1 item does not sit next to the first k1
	 * header.
	 */
	private List<TransferKZRInfo> addSectionList(List<TransferKZRInfo> list){
		
		List<String> lastTagList = new ArrayList<String>();
		lastTagList.addAll(tagList);
		List<TransferKZRInfo> newList = new ArrayList<TransferKZRInfo>();
		for(TransferKZRInfo info : list){
			String time = info.getTime_begin();
			String divi_time = CommonTools.subTimerString(time);
			if(!tagList.contains(divi_time)){
				tagList.add(divi_time);
			}
		}
		
		for(String tag : tagList){
			if(!lastTagList.contains(tag)){
				// Only time_begin is set on this placeholder; getView recognises headers by an
				// empty invest id.
				TransferKZRInfo item = new TransferKZRInfo();
				item.setTime_begin(tag);
				newList.add(item);
				for(TransferKZRInfo info : list){
					String time = info.getTime_begin();
					String divi_time = CommonTools.subTimerString(time);
					if(divi_time.equals(tag)){
						newList.add(info);
					}
				}
			}else {
				for(TransferKZRInfo info : list){
					String time = info.getTime_begin();
					String divi_time = CommonTools.subTimerString(time);
					if(divi_time.equals(tag)){
						newList.add(info);
					}
				}
			}
		}
		
		
		return newList;
	}
}
