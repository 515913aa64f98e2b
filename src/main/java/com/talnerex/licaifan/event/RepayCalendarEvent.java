/*
 * Extends BaseEvent for the Message and adds one RepayCalendarRsp in the field rcr, fixed at
 * construction.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.RepayCalendarRsp;

public class RepayCalendarEvent extends BaseEvent {
    private RepayCalendarRsp rcr;

    public RepayCalendarEvent(Message msg, RepayCalendarRsp rcr) {
        super(msg);
        this.rcr = rcr;
    }

    public RepayCalendarRsp getRcr() {
        return rcr;
    }
}
