/*
 * Holds a Message and a list of HLF2RecordItem for EventBus subscribers of the JXZ record list.
 * Both values are set once by the constructor; getList hands back the same list object the poster
 * passed in.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2RecordItem;

import java.util.List;

/**
 * Posted by OnGetHuolifanRecordListCallback and OnHLF2GetRecordListCallback; on failure the
 * list is null.
 */
public class UserHLFRecordListJXZEvent {
    /**
     * Assigned only in the constructor, since no setters exist.
     */
    private Message msg;
    private List<HLF2RecordItem> list;

    public UserHLFRecordListJXZEvent(Message msg, List<HLF2RecordItem> list) {
        this.msg = msg;
        this.list = list;
    }

    public Message getMsg() {
        return msg;
    }

    public List<HLF2RecordItem> getList() {
        return list;
    }
}
