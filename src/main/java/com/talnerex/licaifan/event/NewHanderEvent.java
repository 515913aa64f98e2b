/*
 * Holds a Message and a NewHandInfo; both private fields are assigned once in the constructor and
 * have no setters to change them.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.NewHandInfo;

public class NewHanderEvent {
    private Message msg;
    private NewHandInfo info;

    public NewHanderEvent(Message msg, NewHandInfo info) {
        this.msg = msg;
        this.info = info;
    }

    public Message getMsg() {
        return msg;
    }

    public NewHandInfo getInfo() {
        return info;
    }
}
