/*
 * Pairs a Message with a list of AccountFlowInfo items, both fixed at construction; the list
 * reference is stored and returned as is, without copying.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AccountFlowInfo;

import java.util.List;

public class AccountFlowEvent {
    private Message msg;
    private List<AccountFlowInfo> list;

    public AccountFlowEvent(Message msg, List<AccountFlowInfo> list) {
        this.msg = msg;
        this.list = list;
    }

    public Message getMsg() {
        return msg;
    }

    public List<AccountFlowInfo> getList() {
        return list;
    }
}
