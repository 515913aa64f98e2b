/*
 * Carries the outcome of an invest-log request to EventBus subscribers. The Message and the list
 * are fixed at construction and read through the getters; getList returns the same list reference
 * it was given.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFInvestLogInfo;

import java.util.List;

/**
 * Posted by OnGetInvestLogCallback; on failure the list is null.
 */
public class UserHLFInvestLogListEvent {
    /**
     * Neither field is reassigned after construction, since the class has no setters.
     */
    private Message msg;
    private List<UserHLFInvestLogInfo> list;

    public UserHLFInvestLogListEvent(Message msg, List<UserHLFInvestLogInfo> list) {
        this.msg = msg;
        this.list = list;
    }

    public Message getMsg() {
        return msg;
    }

    public List<UserHLFInvestLogInfo> getList() {
        return list;
    }
}
