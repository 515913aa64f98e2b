/*
 * Holds a Message and a single BankListRsp object rather than a list, fixed at construction and
 * returned unchanged by the getters.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.BankListRsp;

public class BankListEvent {
    private Message msg;
    private BankListRsp bls;

    public BankListEvent(Message msg, BankListRsp bls) {
        this.msg = msg;
        this.bls = bls;
    }

    public Message getMsg() {
        return msg;
    }

    public BankListRsp getBls() {
        return bls;
    }
}
