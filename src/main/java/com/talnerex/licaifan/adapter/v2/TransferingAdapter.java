/*
 * Feeds a ListView with TransferZRZInfo rows, optionally grouped under headers keyed by
 * CommonTools.subTimerString of each item's addtime, and lets rows be removed through a cancel
 * callback. appendList adds each batch to lists and to renderList, either sectioned through
 * addSectionList or as is. getView draws renderList by position, treats an empty invest id as a
 * header, and hands every data row the shared listener. tagList holds the keys that already have a
 * header until clear.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.TransferZRZInfo;
import com.talnerex.licaifan.listener.CancelTransferListener;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.v2.TransferAvailableItemView;
import com.talnerex.licaifan.view.ui.v2.TransferingItemView;
import com.talnerex.licaifan.view.ui.v2.TransferingItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TransferingAdapter extends BaseAdapter{
	@RootContext
	Context context;
	public List<TransferZRZInfo> lists = new ArrayList<TransferZRZInfo>();
	public List<TransferZRZInfo> renderList = new ArrayList<TransferZRZInfo>();
	
	private String currentItem;
	
	private boolean needSection = false;
	private List<String> tagList = new ArrayList<String>();
	
	/**
	 * One listener shared by all rows. Its callback removes the given item from renderList only,
	 * so lists still holds it, and a later append of just that item is skipped by containsAll.
	 */
	private CancelTransferListener listener = new CancelTransferListener() {
		
		@Override
		public void cancelSuccess(TransferZRZInfo info) {
			L.i("test", "success.");
			renderList.remove(info);
			TransferingAdapter.this.notifyDataSetChanged();
		}
	};
	public void appendList(List<TransferZRZInfo> list,boolean needSection) {
		this.needSection = needSection;
		if (list != null && list.size() > 0) {
			// The whole batch is dropped only when lists already has all of its items; otherwise
			// all of it is added.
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
	 * Removes only the data row; the header above it and the entry in lists remain.
	 */
	public void deleteItem(TransferZRZInfo item){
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

		TransferZRZInfo item = renderList.get(position);
		View itemView;
		TransferingItemView itemview;
		if (needSection) {
			if(TextUtils.isEmpty(item.getInvest_id())){
				itemView = View.inflate(context, R.layout.v2_item_transfer_time_diliver_view,null);
				TextView tvDate = (TextView) itemView.findViewById(R.id.tv_time_diliver);
				View first_tag_flag = itemView.findViewById(R.id.first_tag_extra);
				first_tag_flag.setVisibility(View.GONE);
				// Header text is the grouping key that addSectionList stored in addtime.
				tvDate.setText(item.getAddtime());
				// The extra flag appears only on a header in the first row.
				if (position == 0) {
					first_tag_flag.setVisibility(View.VISIBLE);
				}
			}else {
				if (convertView == null || !(convertView instanceof TransferAvailableItemView)) {
					itemview = TransferingItemView_.build(context);
					itemView = itemview;
				}else {
					itemView = convertView;
					itemview = (TransferingItemView) itemView;
				}
				// Every bind passes the shared listener together with the current position;
				// positions shift once rows are removed.
				itemview.renderItemView(item,position,listener);
				itemview.closeBottomBar();
			}
		}else {
			if (convertView == null || !(convertView instanceof TransferAvailableItemView)) {
				itemview = TransferingItemView_.build(context);
				itemView = itemview;
			}else {
				itemView = convertView;
				itemview = (TransferingItemView) itemView;
			}
			itemview.renderItemView(item,position,listener);
			itemview.closeBottomBar();
		}
		
		
		return itemView;
	}
	
	
	/**
	 * Example: with tagList [k1], batch keys k2,k1,k2 give tagList [k1,k2]. The output is the k1
	 * item, a new k2 header, then both k2 items. Order follows tagList, and the result is appended
	 * after all existing rows.
	 */
	private List<TransferZRZInfo> addSectionList(List<TransferZRZInfo> list){
		
		List<String> lastTagList = new ArrayList<String>();
		lastTagList.addAll(tagList);
		List<TransferZRZInfo> newList = new ArrayList<TransferZRZInfo>();
		for(TransferZRZInfo info : list){
			String time = info.getAddtime();
			String divi_time = CommonTools.subTimerString(time);
			if(!tagList.contains(divi_time)){
				tagList.add(divi_time);
			}
		}
		
		for(String tag : tagList){
			if(!lastTagList.contains(tag)){
				// Only addtime is set on this placeholder; getView tells headers apart by an empty
				// invest id.
				TransferZRZInfo item = new TransferZRZInfo();
				item.setAddtime(tag);
				newList.add(item);
				for(TransferZRZInfo info : list){
					String time = info.getAddtime();
					String divi_time = CommonTools.subTimerString(time);
					if(divi_time.equals(tag)){
						newList.add(info);
					}
				}
			}else {
				for(TransferZRZInfo info : list){
					String time = info.getAddtime();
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
