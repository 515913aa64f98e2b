/*
 * Carries a Message and an HLF2Info, the latter held in a field named rsp and returned unchanged
 * by getRsp.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2Info;

public class HLF2InfoEvent {
    private Message msg;
    private HLF2Info rsp;

    public HLF2InfoEvent(Message msg, HLF2Info rsp) {
        this.msg = msg;
        this.rsp = rsp;
    }

    public Message getMsg() {
        return msg;
    }

    public HLF2Info getRsp() {
        return rsp;
    }
}
