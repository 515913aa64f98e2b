/*
 * Carries a Message together with a ConfirmBuyTransferRsp, both stored by the constructor without
 * checks and returned as is by getMsg and getRsp.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.ConfirmBuyTransferRsp;

public class ConfirBuyTransferEvent {
    private Message msg;
    private ConfirmBuyTransferRsp rsp;

    public ConfirBuyTransferEvent(Message msg, ConfirmBuyTransferRsp rsp) {
        this.msg = msg;
        this.rsp = rsp;
    }

    public Message getMsg() {
        return msg;
    }

    public ConfirmBuyTransferRsp getRsp() {
        return rsp;
    }
}
