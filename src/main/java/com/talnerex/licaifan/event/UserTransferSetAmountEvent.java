package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserTransferSetAmountInfo;

/**
 * Posted by OnSettingTransferAmountCallback (on failure the info is null), and with rspCode 301 by
 * TransferProjectInfoFragment to hand the info on to TransferSetAndSubmitFragment.
 */
public class UserTransferSetAmountEvent {
    private Message msg;
    private UserTransferSetAmountInfo info;

    public UserTransferSetAmountEvent(Message msg, UserTransferSetAmountInfo info) {
        this.msg = msg;
        this.info = info;
    }

    public Message getMsg() {
        return msg;
    }

    public UserTransferSetAmountInfo getInfo() {
        return info;
    }
}
