/*
 * Declares Huolifan product calls: info, paged detail, invest log, investing, contract, redeem
 * info and redeem, plus paged record lists filtered by product id. Every argument is a string,
 * including amounts, page numbers and pay passwords, and every method returns void.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

public interface HuolifanEngine {

	void getHuolifanInfo(Context context);

	void getHuolifanDetail(Context context, String pageNo, String pageSize);

	void getHuolifanInvestLog(Context context, String amount, String orderBy);

	void huolifanInvest(Context context, String amount, String payPassword);

	void getHuolifanContract(Context context, String date, String amount);

	void getHuolifanRedeemInfo(Context context, String amount);

	void huolifanRedeem(Context context, String amount, String date,
			String payPassword);

	void getHuolifanRecordList(Context context, String type, String pageNo,
			String pageSize, String productId);

	void getUserHuolifan(Context context);

	void getHuolifanInvestRecordList(Context context, String pageNo,
			String pageSize, String productId);

	void getHuolifanRedeemRecordList(Context context, String pageNo,
			String pageSize, String productId);
}
