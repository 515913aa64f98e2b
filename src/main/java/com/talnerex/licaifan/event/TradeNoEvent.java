/*
 * Holds a Message and a TradeNoRsp in a field named info; both are stored without checks and
 * returned as is.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TradeNoRsp;

public class TradeNoEvent {
    private Message msg;
    private TradeNoRsp info;

    public TradeNoEvent(Message msg, TradeNoRsp info) {
        this.msg = msg;
        this.info = info;
    }

    public Message getMsg() {
        return msg;
    }

    public TradeNoRsp getInfo() {
        return info;
    }
}
