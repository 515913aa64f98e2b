package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferYZRInfo;

import java.util.List;

/**
 * Posted by OnGetUserTransferCallback; on failure the list is null.
 */
public class UserTransferYZRListEvent {
    private Message msg;
    private List<TransferYZRInfo> list;

    public UserTransferYZRListEvent(Message msg, List<TransferYZRInfo> list) {
        this.msg = msg;
        this.list = list;
    }
}
