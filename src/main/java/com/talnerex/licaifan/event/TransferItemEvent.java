/*
 * Carries a Message with one TransferInfo, while TransferListEvent carries a list of them; both
 * values are fixed once built.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferInfo;

public class TransferItemEvent {
    private Message msg;
    private TransferInfo tran;

    public TransferItemEvent(Message msg, TransferInfo tran) {
        this.msg = msg;
        this.tran = tran;
    }

    public Message getMsg() {
        return msg;
    }

    public TransferInfo getTran() {
        return tran;
    }
}
