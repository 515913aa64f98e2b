package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserMessage;

/**
 * Posted by OnGetUserMessageItemCallback; on failure the message is null.
 */
public class UserMessageItemEvent {
    private Message msg;
    private UserMessage message;

    public UserMessageItemEvent(Message msg, UserMessage message) {
        this.msg = msg;
        this.message = message;
    }
}
