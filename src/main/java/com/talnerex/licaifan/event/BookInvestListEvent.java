/*
 * Pairs a Message with a list of BookInvestInfo entries; the list is neither copied nor checked,
 * so callers share it with whoever built the event.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.BookInvestInfo;

import java.util.List;

public class BookInvestListEvent {
    private Message msg;
    private List<BookInvestInfo> infos;

    public BookInvestListEvent(Message msg, List<BookInvestInfo> infos) {
        this.msg = msg;
        this.infos = infos;
    }

    public Message getMsg() {
        return msg;
    }

    public List<BookInvestInfo> getInfos() {
        return infos;
    }
}
