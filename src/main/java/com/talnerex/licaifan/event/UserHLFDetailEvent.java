/*
 * Holds a Message and one UserHLFDetailInfo, while UserHLFEvent carries a list of UserHLFInfo;
 * both values here are set only by the constructor.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFDetailInfo;

public class UserHLFDetailEvent {
    private Message msg;
    private UserHLFDetailInfo rsp;

    public UserHLFDetailEvent(Message msg, UserHLFDetailInfo rsp) {
        this.msg = msg;
        this.rsp = rsp;
    }

    public Message getMsg() {
        return msg;
    }

    public UserHLFDetailInfo getRsp() {
        return rsp;
    }
}
