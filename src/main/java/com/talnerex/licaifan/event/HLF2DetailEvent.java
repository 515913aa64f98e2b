/*
 * Holds a Message and one HLF2Detail object; both are assigned only in the constructor and read
 * back through plain getters.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2Detail;

public class HLF2DetailEvent {
    private Message msg;
    private HLF2Detail info;

    public HLF2DetailEvent(Message msg, HLF2Detail info) {
        this.msg = msg;
        this.info = info;
    }

    public Message getMsg() {
        return msg;
    }

    public HLF2Detail getInfo() {
        return info;
    }
}
