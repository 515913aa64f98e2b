/*
 * Wraps a Message and the withdraw history list for an EventBus post. The constructor stores both
 * references, and the class exposes no getter for either.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserWithdrawHistoryInfo;

import java.util.List;

/**
 * Posted by OnGetWithdrawCashHistoryCallback; on failure the list is null.
 */
public class UserWithdrawHistoryEvent {
    private Message msg;
    private List<UserWithdrawHistoryInfo> list;

    public UserWithdrawHistoryEvent(Message msg, List<UserWithdrawHistoryInfo> list) {
        this.msg = msg;
        this.list = list;
    }
}
