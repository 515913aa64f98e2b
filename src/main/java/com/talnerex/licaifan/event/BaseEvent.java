/*
 * Holds just a Message; RepayByDateEvent and RepayCalendarEvent extend it to inherit getMsg.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;

public class BaseEvent {

    private Message msg;

    public BaseEvent(Message msg) {
        this.msg = msg;
    }

    public Message getMsg() {
        return msg;
    }
}
