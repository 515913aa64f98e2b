/*
 * Declares account calls: balance statistics; paged account, frozen, award, recharge and
 * withdrawal histories; the recharge page; binding and removing bank cards; withdrawal and its
 * fee; reminder settings; feedback; mobile and real-name verification; trade numbers; push client
 * binding; and coupons. Paged queries take only pageNo, except getCoupon, which also takes type
 * and pageSize.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

import net.tsz.afinal.http.AjaxCallBack;

public interface UserAccountEngine {


	void getUserAmountStat(Context context);

	void getAccountFlow(Context context, String pageNo);
	
	void getFrozenFlow(Context context, String pageNo);

	void getAwardFlow(Context context, String pageNo);

	void getRechargeHistory(Context context, String pageNo);

	/**
	 * The only method in this interface that takes a caller's AjaxCallBack.
	 */
	void getRechargeWebPage(Context context, String amount, String bankNo,
			AjaxCallBack<Object> callBack);

	/**
	 * Binding needs the verify code and bound mobile, besides the bank, card, province, city and
	 * branch codes.
	 */
	void addBank(Context context, String realName, String bankNo,
			String bankCardNo, String bankProvinceCode, String bankCityCode,
			String bankBranchNo, String verifyCode, String bindMobile);

	void deleteBindBankCard(Context context, String bankCardNo);

	void withdraw(Context context, String money, String bankCardNo,
			String payPassword);

	void getWithdrawCashHistory(Context context, String pageNo);

	void setUserRemindSettings(Context context, String isOpen);

	void feedback(Context context, String msg);

	void verifyMobile(Context context, String verifyCode);

	void verifyRealName(Context context, String realName, String idCard);

	void getTradeNo(Context context, String money, String bankNo,
			String type);

	void bindClientId(Context context, String clientId);

	void getUserRemindSettings(Context context);
	
	void getWithdrawFee(Context context, String money, String bankcardNo);

	void getCoupon(Context context, String type, String pageNo, String pageSize);
}
