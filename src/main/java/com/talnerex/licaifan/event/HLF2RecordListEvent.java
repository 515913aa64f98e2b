/*
 * Wraps a Message and a list of HLF2RecordItem entries, both fixed at construction with no
 * setters, and returns the same list object it received.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2RecordItem;

import java.util.List;

public class HLF2RecordListEvent {
    private Message msg;
    private List<HLF2RecordItem> infos;

    public HLF2RecordListEvent(Message msg, List<HLF2RecordItem> infos) {
        this.msg = msg;
        this.infos = infos;
    }

    public Message getMsg() {
        return msg;
    }

    public List<HLF2RecordItem> getInfos() {
        return infos;
    }
}
