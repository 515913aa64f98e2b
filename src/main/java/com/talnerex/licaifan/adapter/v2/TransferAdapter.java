/*
 * Feeds a ListView with TransferInfo rows, optionally grouped under header rows by status.
 * appendList adds each batch to lists and to renderList, passing the batch through addSectionList
 * when sectioning is on. getView reads renderList by position and tells a header from a data row
 * by its empty transfer id. tagList keeps the statuses that already have a header across calls,
 * until clear empties it along with both lists.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.view.ui.v2.TransferItemView;
import com.talnerex.licaifan.view.ui.v2.TransferItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TransferAdapter extends BaseAdapter{
	@RootContext
	Context context;
	public List<TransferInfo> lists = new ArrayList<TransferInfo>();
	public List<TransferInfo> renderList = new ArrayList<TransferInfo>();
	private String currentItem;

	/**
	 * Overwritten by every appendList call and read by getView for all rows, so the latest mode
	 * applies to rows appended earlier too.
	 */
	private boolean needSection = false;
	private List<Integer> tagList = new ArrayList<Integer>();
	
	public void appendList(List<TransferInfo> list,boolean needSection) {
		this.needSection = needSection;
		if (list != null && list.size() > 0) {
			// A batch is skipped only when every one of its items is already held; a single new
			// item lets the whole batch through, repeats included.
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
		
		TransferInfo item = renderList.get(position);
		View itemView;
		TransferItemView itemview;
		if (needSection) {
			// Header placeholders carry no transfer id. Headers are inflated fresh each time and
			// never reuse convertView.
			if(TextUtils.isEmpty(item.getTransfer_id())){
				itemView = View.inflate(context, R.layout.project_list_section,null);
				TextView tvDate = (TextView) itemView.findViewById(R.id.project_list_section_id_tv);
				View first_tag_flag = itemView.findViewById(R.id.first_tag_extra);
				first_tag_flag.setVisibility(View.GONE);
				// Only statuses 1 and 3 set a label, and only status 1 shows the extra flag.
				switch (item.getStatus()) {
				case 1:
					tvDate.setText("可认购");
					first_tag_flag.setVisibility(View.VISIBLE);
					break;
				case 3:
					tvDate.setText("转让成功");
					break;
				default:
					break;
				}
			}else {
				// convertView may be a recycled header, so it is reused only when it is already a
				// TransferItemView.
				if (convertView == null || !(convertView instanceof TransferItemView)) {
					itemview = TransferItemView_.build(context);
					itemView = itemview;
				}else {
					itemView = convertView;
					itemview = (TransferItemView) itemView;
				}
				itemview.setUpItemView(item);
			}
		}else {
			if (convertView == null || !(convertView instanceof TransferItemView)) {
				itemview = TransferItemView_.build(context);
				itemView = itemview;
			}else {
				itemView = convertView;
				itemview = (TransferItemView) itemView;
			}
			itemview.setUpItemView(item);
		}
		
		return itemView;
	}
	
	
	
	/**
	 * Example: with tagList [1] and a batch of statuses 3,1,3, tagList becomes [1,3]. The result
	 * is the status-1 item with no header (1 already had one), then a new status-3 header and both
	 * status-3 items. Output follows tagList order, and the result is appended after all earlier
	 * rows.
	 */
	private List<TransferInfo> addSectionList(List<TransferInfo> list){
		
		List<Integer> lastTagList = new ArrayList<Integer>();
		lastTagList.addAll(tagList);
		List<TransferInfo> newList = new ArrayList<TransferInfo>();
		for(TransferInfo info : list){
			int sectiontype = info.getStatus();
			if(!tagList.contains(sectiontype)){
				tagList.add(sectiontype);
			}
		}
		
		for(int tag : tagList){
			if(!lastTagList.contains(tag)){
				TransferInfo sectionItem = new TransferInfo();
				sectionItem.setStatus(tag);
				newList.add(sectionItem);
				for(TransferInfo info : list){
					int sectiontype = info.getStatus();
					if(tag == sectiontype){
						newList.add(info);
					}
				}
			}else {
				for(TransferInfo info : list){
					int sectiontype = info.getStatus();
					if(tag == sectiontype){
						newList.add(info);
					}
				}
			}
		}
		return newList;
	}
	
	
}
