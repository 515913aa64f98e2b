/*
 * Fills one list row with a log entry's title, gift and time; AndroidAnnotations inflates the
 * layout and injects the three text views after construction, so setItemView works only once that
 * has happened.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.BaoxLogInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.baox_record_baselist)
public class BaoxRecordItemView extends LinearLayout{
	
	@ViewById(R.id.baox_record_baselist_title_tv)
	protected TextView title;
	@ViewById(R.id.baox_record_baselist_gift_tv)
	protected TextView gift;
	@ViewById(R.id.baox_record_baselist_time_tv)
	protected TextView time;

	private Context context;
	public BaoxRecordItemView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Copies the three values straight from the entry, so info must not be null.
	 */
	public void setItemView(BaoxLogInfo info){
        title.setText(info.getTitle());
        gift.setText(info.getGift());
        time.setText(info.getTime());
	}
	
}
