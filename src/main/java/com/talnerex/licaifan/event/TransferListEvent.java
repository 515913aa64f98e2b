/*
 * Pairs a Message with a list of TransferInfo entries; the constructor keeps the caller's list, so
 * later changes to it show through getTrans.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferInfo;

import java.util.List;

public class TransferListEvent {
    private Message msg;
    private List<TransferInfo> trans;

    public TransferListEvent(Message msg, List<TransferInfo> trans) {
        this.msg = msg;
        this.trans = trans;
    }

    public Message getMsg() {
        return msg;
    }

    public List<TransferInfo> getTrans() {
        return trans;
    }
}
