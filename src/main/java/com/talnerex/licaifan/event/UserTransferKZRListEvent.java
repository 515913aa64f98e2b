package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferKZRInfo;

import java.util.List;

/**
 * Posted by OnGetUserTransferCallback; on failure the list is null.
 */
public class UserTransferKZRListEvent {
    private Message msg;
    private List<TransferKZRInfo> list;

    public UserTransferKZRListEvent(Message msg, List<TransferKZRInfo> list) {
        this.msg = msg;
        this.list = list;
    }
}
