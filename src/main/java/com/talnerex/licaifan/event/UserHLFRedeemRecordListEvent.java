/*
 * Wraps a Message and the redeem-record items for an EventBus post. The constructor stores both
 * references, and the class exposes no getter for either.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFRedeemRecordItem;

import java.util.List;

/**
 * Posted by OnGetHuolifanRedeemRecordListCallback; on failure the list is null.
 */
public class UserHLFRedeemRecordListEvent {
    private Message msg;
    private List<UserHLFRedeemRecordItem> list;

    public UserHLFRedeemRecordListEvent(Message msg, List<UserHLFRedeemRecordItem> list) {
        this.msg = msg;
        this.list = list;
    }
}
