package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserMessage;

import java.util.List;

/**
 * Posted by OnGetUserMessageListCallback; on failure the list is null.
 */
public class UserMessageListEvent {
    private Message msg;
    private List<UserMessage> list;

    public UserMessageListEvent(Message msg, List<UserMessage> list) {
        this.msg = msg;
        this.list = list;
    }
}
