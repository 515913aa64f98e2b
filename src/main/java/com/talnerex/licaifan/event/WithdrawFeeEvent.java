package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;

/**
 * Posted by OnGetWithdrawFeeCallback; on failure the fee is null.
 */
public class WithdrawFeeEvent {
    private Message msg;
    private String fee;

    public WithdrawFeeEvent(Message msg, String fee) {
        this.msg = msg;
        this.fee = fee;
    }
}
