/*
 * Carries a Message plus a list of HLF2RedeemRecordItem entries; the list is neither copied nor
 * checked, so the builder and every reader share one list.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2RedeemRecordItem;

import java.util.List;

public class HLF2RedeemRecordListEvent {
    private Message msg;
    private List<HLF2RedeemRecordItem> infos;

    public HLF2RedeemRecordListEvent(Message msg, List<HLF2RedeemRecordItem> infos) {
        this.msg = msg;
        this.infos = infos;
    }

    public Message getMsg() {
        return msg;
    }

    public List<HLF2RedeemRecordItem> getInfos() {
        return infos;
    }
}
