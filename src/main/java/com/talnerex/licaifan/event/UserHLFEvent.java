/*
 * Pairs a Message with a list of UserHLFInfo entries; the list is kept by reference, so a null or
 * empty list reaches getList unchanged.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFInfo;

import java.util.List;

public class UserHLFEvent {
    private Message msg;
    private List<UserHLFInfo> list;

    public UserHLFEvent(Message msg, List<UserHLFInfo> list) {
        this.msg = msg;
        this.list = list;
    }

    public Message getMsg() {
        return msg;
    }

    public List<UserHLFInfo> getList() {
        return list;
    }
}
