/*
 * Feeds a ListView with UserMessage rows, optionally grouped under headers keyed by
 * CommonTools.subTimerString of each message's at field. appendList adds each batch to lists and
 * to renderList, after addSectionList inserts headers for new keys. getView draws renderList by
 * position and treats a message with an empty msg id as a header. deleteItem keeps that layout by
 * dropping a header left without messages, and clear resets lists, renderList and tagList
 * together.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserMessage;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.view.ui.v2.MessageItemView;
import com.talnerex.licaifan.view.ui.v2.MessageItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class UserMessageAdapter extends BaseAdapter{
	@RootContext
	Context context;
	public List<UserMessage> lists = new ArrayList<UserMessage>();
	public List<UserMessage> renderList = new ArrayList<UserMessage>();
	private String currentItem;
	
	private boolean needSection = false;
	private List<String> tagList = new ArrayList<String>();
	public void appendList(List<UserMessage> list,boolean needSection) {
		this.needSection = needSection;
		if (list != null && list.size() > 0) {
			// Only a batch whose every message is already in lists is ignored; a batch with any
			// new message is appended whole.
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
	 * Removes the message from lists and renderList, and its header row when no message is left
	 * under it.
	 */
	public void deleteItem(UserMessage msg){
		lists.remove(msg);
		// Removal goes by index rather than by object so that the neighbours of the removed row
		// can be checked afterwards.
		int index = renderList.indexOf(msg);
		if (index >= 0) {
			renderList.remove(index);
			// Example: removing m1 from [H1, m1, H2, m2] gives [H1, H2, m2]; index 1 now holds the
			// header H2 and index 0 is H1, so H1 goes. Removing m2 instead leaves index 3 past the
			// end, which also counts as an empty group, so H2 goes.
			if (needSection && index > 0 && TextUtils.isEmpty(renderList.get(index - 1).getMsg_id())
					&& (index >= renderList.size() || TextUtils.isEmpty(renderList.get(index).getMsg_id()))) {
				renderList.remove(index - 1);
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

		UserMessage msg = renderList.get(position);
		
		View itemView;
		MessageItemView itemview;
		if (needSection) {
			if(TextUtils.isEmpty(msg.getMsg_id())){
				// Headers use their own layout and are never recycled; only their at text, the
				// grouping key, is set.
				itemView = View.inflate(context, R.layout.v2_item_time_diliver_view,null);
				TextView tvDate = (TextView) itemView.findViewById(R.id.tv_time_diliver);
				tvDate.setText(msg.getAt());
			}else {
				// A recycled header is not a MessageItemView, so it is replaced rather than
				// reused.
				if (convertView == null || !(convertView instanceof MessageItemView)) {
					itemview = MessageItemView_.build(context);
					itemView = itemview;
				}else {
					itemView = convertView;
					itemview = (MessageItemView) itemView;
				}
				itemview.setUpItemView(msg);
			}
		}else {
			if (convertView == null || !(convertView instanceof MessageItemView)) {
				itemview = MessageItemView_.build(context);
				itemView = itemview;
			}else {
				itemView = convertView;
				itemview = (MessageItemView) itemView;
			}
			itemview.setUpItemView(msg);
		}
		return itemView;
	}
	
	
	
	/**
	 * Example: with tagList [d1], a batch keyed d1,d2 yields the d1 message without a header, a d2
	 * header, then the d2 message. All of it is appended after the existing rows.
	 */
	private List<UserMessage> addSectionList(List<UserMessage> list){
		
		List<String> lastTagList = new ArrayList<String>();
		lastTagList.addAll(tagList);
		List<UserMessage> newList = new ArrayList<UserMessage>();
		for(UserMessage info : list){
			String time = info.getAt();
			String divi_time = CommonTools.subTimerString(time);
			if(!tagList.contains(divi_time)){
				tagList.add(divi_time);
			}
		}

		for(String tag : tagList){
			if(!lastTagList.contains(tag)){
				UserMessage item = new UserMessage();
				item.setAt(tag);
				newList.add(item);
				for(UserMessage info : list){
					String time = info.getAt();
					String divi_time = CommonTools.subTimerString(time);
					if(divi_time.equals(tag)){
						newList.add(info);
					}
				}
			}else {
				for(UserMessage info : list){
					String time = info.getAt();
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
