/*
 * Declares repayment queries by date, paged gain history filtered by year and month, and a monthly
 * repayment calendar.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

public interface RepayInfoEngine {

	void getRepayByDate(Context context, String date);

	void getGainHistory(Context context, String pageNo, String pageSize,
			String year, String month);

	void getRepayCalendar(Context context, String year, String month);
	
}
