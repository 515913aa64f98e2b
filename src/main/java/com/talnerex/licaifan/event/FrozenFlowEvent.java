/*
 * Pairs a Message with a list of FrozenFlowInfo records, stored by reference in the constructor
 * and returned by getList without copying or filtering.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.FrozenFlowInfo;

import java.util.List;

public class FrozenFlowEvent {
    private Message msg;
    private List<FrozenFlowInfo> list;

    public FrozenFlowEvent(Message msg, List<FrozenFlowInfo> list) {
        this.msg = msg;
        this.list = list;
    }

    public Message getMsg() {
        return msg;
    }

    public List<FrozenFlowInfo> getList() {
        return list;
    }
}
