/*
 * Bundles a Message with a list of HLF2InvestRecordItem entries; the caller's list is kept by
 * reference, so later edits to it show through getInfos.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2InvestRecordItem;

import java.util.List;

public class HLF2InvestRecordListEvent {
    private Message msg;
    private List<HLF2InvestRecordItem> infos;

    public HLF2InvestRecordListEvent(Message msg, List<HLF2InvestRecordItem> infos) {
        this.msg = msg;
        this.infos = infos;
    }

    public Message getMsg() {
        return msg;
    }

    public List<HLF2InvestRecordItem> getInfos() {
        return infos;
    }
}
