/*
 * Declares investment calls: confirming an order, personal and per-project invest history,
 * investing, booking and cancelling a booked investment, listing bookings and fetching a contract
 * PDF. Only getContractPDF takes a caller's AjaxCallBack; each method returns void.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

import net.tsz.afinal.http.AjaxCallBack;

public interface InvestInfoEngine {
	
	void confirmInvestInfo(Context context, String projectId, String amount, String couponId);
	
	void getPersonalInvestHistory(Context context, String pageNo, String pageSize);
	
	void getProjectInvestHistory(Context context, String projectId, String pageNo, String pageSize, String type);
	
	void doInvest(Context context, String projectId, String amount, String payPassword, String bankNo, String couponId);
	
	void bookInvest(Context context, String projectId, String amount, String payPassword);
	
	void cancelBookInvest(Context context, String bookId);

	void getBookInvestList(Context context);

	void getContractPDF(Context context, String projectId, String contractModel, AjaxCallBack<String> callBack);

}
