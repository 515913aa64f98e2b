/*
 * Holds a Message and an AddBankRsp, set once by the constructor with no null checks, so either
 * getter may return null.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AddBankRsp;

public class AddBankEvent {
    private Message msg;
    private AddBankRsp rsp;

    public AddBankEvent(Message msg, AddBankRsp rsp) {
        this.msg = msg;
        this.rsp = rsp;
    }

    public Message getMsg() {
        return msg;
    }

    public AddBankRsp getRsp() {
        return rsp;
    }
}
