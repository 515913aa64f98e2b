/*
 * Pairs a Message with an InvestConfirmInfo held in the field in; both are set once by the
 * constructor and never reassigned afterwards.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.InvestConfirmInfo;

public class ConfirmInvestEvent {
    private Message msg;
    private InvestConfirmInfo in;

    public ConfirmInvestEvent(Message msg, InvestConfirmInfo in) {
        this.msg = msg;
        this.in = in;
    }

    public Message getMsg() {
        return msg;
    }

    public InvestConfirmInfo getIn() {
        return in;
    }
}
