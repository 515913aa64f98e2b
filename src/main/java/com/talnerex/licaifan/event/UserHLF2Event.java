/*
 * Carries a Message and a UserHLF2Info in a field named rsp; both are fixed at construction and
 * returned unchanged.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLF2Info;

public class UserHLF2Event {
    private Message msg;
    private UserHLF2Info rsp;

    public UserHLF2Event(Message msg, UserHLF2Info rsp) {
        this.msg = msg;
        this.rsp = rsp;
    }

    public Message getMsg() {
        return msg;
    }

    public UserHLF2Info getRsp() {
        return rsp;
    }
}
