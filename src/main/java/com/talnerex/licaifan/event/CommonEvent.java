/*
 * Holds only a Message, the same shape as BaseEvent, but does not extend it.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;

public class CommonEvent {
    private Message msg;

    public CommonEvent(Message msg) {
        this.msg = msg;
    }

    public Message getMsg() {
        return msg;
    }
}
