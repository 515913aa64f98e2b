/*
 * Pairs a Message with a list of AwardFlowInfo records; nothing is validated, so a null or empty
 * list passes straight through getList to the reader.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AwardFlowInfo;

import java.util.List;

public class AwardFlowEvent {
    private Message msg;
    private List<AwardFlowInfo> list;

    public AwardFlowEvent(Message msg, List<AwardFlowInfo> list) {
        this.msg = msg;
        this.list = list;
    }

    public Message getMsg() {
        return msg;
    }

    public List<AwardFlowInfo> getList() {
        return list;
    }
}
