/*
 * Holds a Message and a single InvestHistoryRsp in the field ihr; both are set only in the
 * constructor and returned as is.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.InvestHistoryRsp;

public class InvestHistoryEvent {
    private Message msg;
    private InvestHistoryRsp ihr;

    public InvestHistoryEvent(Message msg, InvestHistoryRsp ihr) {
        this.msg = msg;
        this.ihr = ihr;
    }

    public Message getMsg() {
        return msg;
    }

    public InvestHistoryRsp getIhr() {
        return ihr;
    }
}
