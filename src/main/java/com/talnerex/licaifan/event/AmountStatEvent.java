/*
 * Carries a Message alongside one AmountStatInfo; both private fields are assigned only in the
 * constructor and exposed through plain getters.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AmountStatInfo;

public class AmountStatEvent {
    private Message msg;
    private AmountStatInfo info;

    public AmountStatEvent(Message msg, AmountStatInfo info) {
        this.msg = msg;
        this.info = info;
    }

    public Message getMsg() {
        return msg;
    }

    public AmountStatInfo getInfo() {
        return info;
    }
}
