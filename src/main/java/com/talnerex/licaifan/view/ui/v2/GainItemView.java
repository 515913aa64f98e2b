/*
 * A row view for one repayment record: it copies the name, time, capital and interest of a
 * RepayInfo into text views bound through @ViewById, and shows a status image only when the status
 * is "1".
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.RepayInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_gain_view)
public class GainItemView extends RelativeLayout {

	@ViewById(R.id.name)
	protected TextView name;

	@ViewById(R.id.time)
	protected TextView time;

	@ViewById(R.id.capital)
	protected TextView capital;
	
	@ViewById(R.id.apr)
	protected TextView apr;
	
	@ViewById(R.id.status)
	protected ImageView status;
	
	public GainItemView(Context context) {
		super(context);
	}
	
	public void setUpGainItemView(RepayInfo info){
		name.setText(info.getName());
		time.setText(info.getTime());
		capital.setText(info.getCapital());
		// The interest value goes into the view with the apr id.
		apr.setText(info.getInterest());
		// Any other status, including null, hides the image.
		if("1".equals(info.getStatus())){
			status.setVisibility(View.VISIBLE);
		}else{
			status.setVisibility(View.GONE);
		}
	}

}
