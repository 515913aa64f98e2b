/*
 * Wraps a Message and the recharge history list for an EventBus post. The constructor stores both
 * references, and the class exposes no getter for either.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserRechargeHistoryInfo;

import java.util.List;

/**
 * Posted by OnGetRechargeHistoryCallback; on failure the list is null.
 */
public class UserRechargeHistoryEvent {
    private Message msg;
    private List<UserRechargeHistoryInfo> list;

    public UserRechargeHistoryEvent(Message msg, List<UserRechargeHistoryInfo> list) {
        this.msg = msg;
        this.list = list;
    }
}
