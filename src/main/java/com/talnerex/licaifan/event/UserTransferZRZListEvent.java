package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferZRZInfo;

import java.util.List;

/**
 * Posted by OnGetUserTransferCallback; on failure the list is null.
 */
public class UserTransferZRZListEvent {
    private Message msg;
    private List<TransferZRZInfo> list;

    public UserTransferZRZListEvent(Message msg, List<TransferZRZInfo> list) {
        this.msg = msg;
        this.list = list;
    }
}
