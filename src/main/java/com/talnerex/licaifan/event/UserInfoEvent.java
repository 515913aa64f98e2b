package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserInfo;

/**
 * Posted by OnGetUserInfoCallback; on failure the info is null.
 */
public class UserInfoEvent {
    private Message msg;
    private UserInfo info;

    public UserInfoEvent(Message msg, UserInfo info) {
        this.msg = msg;
        this.info = info;
    }

    public Message getMsg() {
        return msg;
    }
}
