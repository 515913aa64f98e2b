/*
 * Callback told that cancelling a transfer succeeded, given the cancelled item.
 */
package com.talnerex.licaifan.listener;

import com.talnerex.licaifan.bean.vo.TransferZRZInfo;

public interface CancelTransferListener {
	void cancelSuccess(TransferZRZInfo transferZRZInfo);

}
