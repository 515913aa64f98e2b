/*
 * Holds a Message and an NSAllInfo object; both fields are assigned only in the constructor and
 * returned unchanged by their getters.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.NSAllInfo;

public class RemindSettingsEvent {
    private Message msg;
    private NSAllInfo info;

    public RemindSettingsEvent(Message msg, NSAllInfo info) {
        this.msg = msg;
        this.info = info;
    }

    public Message getMsg() {
        return msg;
    }

    public NSAllInfo getInfo() {
        return info;
    }
}
