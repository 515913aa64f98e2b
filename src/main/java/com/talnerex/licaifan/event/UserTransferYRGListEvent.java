package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferYRGInfo;

import java.util.List;

/**
 * Posted by OnGetUserTransferCallback; on failure the list is null.
 */
public class UserTransferYRGListEvent {
    private Message msg;
    private List<TransferYRGInfo> list;

    public UserTransferYRGListEvent(Message msg, List<TransferYRGInfo> list) {
        this.msg = msg;
        this.list = list;
    }
}
