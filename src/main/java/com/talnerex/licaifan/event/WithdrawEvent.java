package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.WithdrawInfo;

/**
 * Posted by OnWithdrawCallback; on failure the info is null.
 */
public class WithdrawEvent {
    private Message msg;
    private WithdrawInfo info;

    public WithdrawEvent(Message msg, WithdrawInfo info) {
        this.msg = msg;
        this.info = info;
    }
}
