/*
 * Holds a Message with an InvestSuccessInfo; the constructor stores both without null checks, so
 * getInfo may return null if the event was built that way.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.InvestSuccessInfo;

public class DoInvestEvent {
    private Message msg;
    private InvestSuccessInfo info;

    public DoInvestEvent(Message msg, InvestSuccessInfo info) {
        this.msg = msg;
        this.info = info;
    }

    public Message getMsg() {
        return msg;
    }

    public InvestSuccessInfo getInfo() {
        return info;
    }
}
