package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFHomeInfo;

/**
 * Posted by OnGetHuolifanInfoCallback; on failure the rsp is null.
 */
public class UserHLFHomeInfoEvent {
    private Message msg;
    private UserHLFHomeInfo rsp;

    public UserHLFHomeInfoEvent(Message msg, UserHLFHomeInfo rsp) {
        this.msg = msg;
        this.rsp = rsp;
    }
}
