/*
 * Feeds a ListView with TransferYZRInfo rows, optionally grouped under headers keyed by the string
 * CommonTools.subTimerString returns for each item's addtime. appendList stores a batch in lists
 * and appends it to renderList, either sectioned by addSectionList or as is. getView draws
 * renderList by position and treats an item with an empty project name as a header. tagList keeps
 * the keys that already have a header until clear, which resets all three lists together.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.TransferYZRInfo;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.view.ui.v2.TransferAvailableItemView;
import com.talnerex.licaifan.view.ui.v2.TransferDoneItemView;
import com.talnerex.licaifan.view.ui.v2.TransferDoneItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TransferDoneAdapter extends BaseAdapter{
	@RootContext
	Context context;
	public List<TransferYZRInfo> lists = new ArrayList<TransferYZRInfo>();
	public List<TransferYZRInfo> renderList = new ArrayList<TransferYZRInfo>();
	
	private String currentItem;
	
	/**
	 * Set anew by each appendList call. getView applies the latest value to every row, including
	 * rows appended under the other mode.
	 */
	private boolean needSection = false;
	private List<String> tagList = new ArrayList<String>();
	public void appendList(List<TransferYZRInfo> list,boolean needSection) {
		this.needSection = needSection;
		if (list != null && list.size() > 0) {
			// A batch passes unless lists already contains every item in it; a partly new batch is
			// appended in full.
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
	 * Leaves lists and any header row untouched, so a header can remain with no rows under it.
	 */
	public void deleteItem(TransferYZRInfo item){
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

		TransferYZRInfo item = renderList.get(position);
		View itemView;
		TransferDoneItemView itemview;
		if (needSection) {
			if(TextUtils.isEmpty(item.getProject_name())){
				itemView = View.inflate(context, R.layout.v2_item_transfer_time_diliver_view,null);
				TextView tvDate = (TextView) itemView.findViewById(R.id.tv_time_diliver);
				View first_tag_flag = itemView.findViewById(R.id.first_tag_extra);
				first_tag_flag.setVisibility(View.GONE);
				// For a header, addtime holds the grouping key set in addSectionList.
				tvDate.setText(item.getAddtime());
				// The extra flag shows only when the header is the very first row.
				if (position == 0) {
					first_tag_flag.setVisibility(View.VISIBLE);
				}
			}else {
				if (convertView == null || !(convertView instanceof TransferAvailableItemView)) {
					itemview = TransferDoneItemView_.build(context);
					itemView = itemview;
				}else {
					itemView = convertView;
					itemview = (TransferDoneItemView) itemView;
				}
				itemview.renderItemView(item);
			}
		}else {
			if (convertView == null || !(convertView instanceof TransferAvailableItemView)) {
				itemview = TransferDoneItemView_.build(context);
				itemView = itemview;
			}else {
				itemView = convertView;
				itemview = (TransferDoneItemView) itemView;
			}
			itemview.renderItemView(item);
		}
		
		
		return itemView;
	}
	
	
	/**
	 * Tags from earlier batches that are absent from this batch add nothing. Example: with tagList
	 * [a,b], batch keys c,a make tagList [a,b,c]. The output is the a item, nothing for b, then a
	 * c header and the c item.
	 */
	private List<TransferYZRInfo> addSectionList(List<TransferYZRInfo> list){
		
		// Copy taken before new keys are added; a tag missing from it is new and gets a header.
		List<String> lastTagList = new ArrayList<String>();
		lastTagList.addAll(tagList);
		List<TransferYZRInfo> newList = new ArrayList<TransferYZRInfo>();
		for(TransferYZRInfo info : list){
			String time = info.getAddtime();
			String divi_time = CommonTools.subTimerString(time);
			if(!tagList.contains(divi_time)){
				tagList.add(divi_time);
			}
		}
		
		for(String tag : tagList){
			if(!lastTagList.contains(tag)){
				TransferYZRInfo item = new TransferYZRInfo();
				item.setAddtime(tag);
				newList.add(item);
				for(TransferYZRInfo info : list){
					String time = info.getAddtime();
					String divi_time = CommonTools.subTimerString(time);
					if(divi_time.equals(tag)){
						newList.add(info);
					}
				}
			}else {
				for(TransferYZRInfo info : list){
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
