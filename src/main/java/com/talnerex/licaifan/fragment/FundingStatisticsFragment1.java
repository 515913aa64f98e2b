/*
 * Shows a funding total taken from the "amount" fragment argument, and forwards taps on its row to
 * the host activity. Unlike the other screens it extends the support Fragment directly. The host
 * must implement OnNewFragemntListener, which onAttach checks before anything else. A tap on the
 * row calls that listener's onNewFragemnt.
 */
package com.talnerex.licaifan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;

/**
 * 资金统计
 * 
 *
 */
public class FundingStatisticsFragment1 extends Fragment implements View.OnClickListener{
	
	private TextView  sum_tv;
	
	private final static String TAG =FundingStatisticsFragment1.class.getSimpleName();
	
	@Override
	public void onAttach(Activity activity) {
		
		// The cast fails fast with a message naming the activity, so a host without the listener
		// crashes at attach time rather than on the first tap.
		try {
			mCallback = (OnNewFragemntListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewFragemntListener");
		}
		
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		
		// Inflating with a null parent means the root's layout parameters from the XML are not
		// applied.
		View view = inflater.inflate(R.layout.funding_statistics_fragment1, null);
		findView(view);
		
		
		return view;
		
	}

	private void findView(View view) {
		
		LinearLayout bt_open = (LinearLayout) view.findViewById(R.id.fundinf_statistics_fragment1_ll);
		bt_open.setOnClickListener(this);
		
		sum_tv = (TextView) view.findViewById(R.id.funding_statistics_fragment1_sum_tv);

		// The fragment must be created with arguments holding "amount" as a String. Without
		// arguments, getArguments() returns null and this line throws.
		Log.i("test", "amount_f1:"+getArguments().getString("amount"));
		sum_tv.setText(getArguments().getString("amount"));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fundinf_statistics_fragment1_ll:
			Log.e(TAG, "open TwoFragment");
			// mCallback was set in onAttach, so it is non-null whenever this view exists.
			mCallback.onNewFragemnt();//打开新的Fragment
			break;
		}
		
	}
	
	
	
	//接口回调
	
	 public interface OnNewFragemntListener{   
	    	/**
	    	 * Called with no data. The host decides which fragment to open.
	    	 */
	    	public void onNewFragemnt();
	    }
	
	  /**
	   * Assigned only in onAttach, and never cleared when the fragment detaches.
	   */
	  private OnNewFragemntListener mCallback;   //接口回调

	 
	
}
