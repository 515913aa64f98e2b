package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;

/**
 * Posted by OnGetUnReadMessageCountCallback; on failure the count is null.
 */
public class UserMessageCountEvent {
    private Message msg;
    private String count;

    public UserMessageCountEvent(Message msg, String count) {
        this.msg = msg;
        this.count = count;
    }
}
