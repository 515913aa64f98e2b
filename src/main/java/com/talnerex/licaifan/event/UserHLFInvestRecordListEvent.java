/*
 * Carries the outcome of an invest-record request to EventBus subscribers. The Message and the
 * item list are set once in the constructor and only read afterwards; the list reference is shared
 * with the poster, not copied.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFInvestRecordItem;

import java.util.List;

/**
 * Posted by OnGetHuolifanInvestRecordListCallback; on failure the list is null.
 */
public class UserHLFInvestRecordListEvent {
    /**
     * Both fields are assigned only in the constructor.
     */
    private Message msg;
    private List<UserHLFInvestRecordItem> list;

    public UserHLFInvestRecordListEvent(Message msg, List<UserHLFInvestRecordItem> list) {
        this.msg = msg;
        this.list = list;
    }

    public Message getMsg() {
        return msg;
    }

    public List<UserHLFInvestRecordItem> getList() {
        return list;
    }
}
