package com.talnerex.licaifan.engine;

import android.content.Context;

/**
 * Declares Huolifan calls for info, paged list and detail, invest log, investing, contract,
 * redeeming and paged record lists. Here getHuolifanDetail takes only a page number and the record
 * lists take no product id. Every argument is a string, and every method returns void.
 */
public interface HuolifanEngineV2 {

	void getHuolifanInfo(Context context);

	void getHuolifanList(Context context, String pageNo, String pageSize);
	
	void getHuolifanDetail(Context context, String pageNo);

	void getHuolifanInvestLog(Context context, String amount, String orderBy);

	void investHuolifan(Context context, String amount, String payPassword);

	void getHuolifanContract(Context context, String date, String amount);

	void redeemHuolifan(Context context, String amount, String payPassword);

	void getHuolifanRecordList(Context context, String type, String pageNo, String pageSize);

	void getUserHuolifan(Context context);

	void getHuolifanInvestRecordList(Context context, String pageNo, String pageSize);

	void getHuolifanRedeemRecordList(Context context, String pageNo, String pageSize);
}
