/*
 * Holds a Message and an UpdateVersionRsp; both private fields are set only in the constructor,
 * with no null checks, and have no setters.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UpdateVersionRsp;

public class UpdateVersionEvent {
    private Message msg;
    private UpdateVersionRsp rsp;

    public UpdateVersionEvent(Message msg, UpdateVersionRsp rsp) {
        this.msg = msg;
        this.rsp = rsp;
    }

    public Message getMsg() {
        return msg;
    }

    public UpdateVersionRsp getRsp() {
        return rsp;
    }
}
