/*
 * Bundles a Message with a list of UserGainHistoryInfo entries held in ughis; the list is stored
 * and returned by reference, never copied, checked or filtered.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserGainHistoryInfo;

import java.util.List;

public class UserGainHistoryEvent {
    private Message msg;
    private List<UserGainHistoryInfo> ughis;

    public UserGainHistoryEvent(Message msg, List<UserGainHistoryInfo> ughis) {
        this.msg = msg;
        this.ughis = ughis;
    }

    public Message getMsg() {
        return msg;
    }

    public List<UserGainHistoryInfo> getUghis() {
        return ughis;
    }
}
