/*
 * Declares transfer calls: the user's and the public paged transfer lists, item detail, loading a
 * project to set transfer amounts, submitting with minimum and maximum amounts, cancelling, and
 * buying. buyTransferInfo takes no pay password, while doTransferInvest takes one plus a remark.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

public interface TransferInfoEngin {

	void getUserTransfer(Context context, String pageNo, String pageSize);

	void getTransferList(Context context, String pageNo, String pageSize);

	void getTransferItemDetail(Context context, String id);

	void getUserTransferProjectInfoAndSettingTransferAmount(Context context,
			String projectId);

	void submitTransfer(Context context, String projectId, String minAmount, String maxAmount, String payPassword, String couponId);

	void cancelTransfer(Context context, String projectId);

	void buyTransferInfo(Context context, String transferId, String amount);

	void doTransferInvest(Context context, String transferId, String amount,
			String payPassword, String remark);

}
