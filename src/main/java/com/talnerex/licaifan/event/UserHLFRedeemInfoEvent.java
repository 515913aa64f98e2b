package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFRedeemInfo;

/**
 * Posted by OnGetHuolifanRedeemInfoCallback; on failure the rsp is null.
 */
public class UserHLFRedeemInfoEvent {
    private Message msg;
    private UserHLFRedeemInfo rsp;

    public UserHLFRedeemInfoEvent(Message msg, UserHLFRedeemInfo rsp) {
        this.msg = msg;
        this.rsp = rsp;
    }
}
