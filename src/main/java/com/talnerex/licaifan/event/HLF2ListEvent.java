/*
 * Pairs a Message with a list of HLF2ListItem entries; nothing is validated, so a null or empty
 * list passes straight through getInfos.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2ListItem;

import java.util.List;

public class HLF2ListEvent {
    private Message msg;
    private List<HLF2ListItem> infos;

    public HLF2ListEvent(Message msg, List<HLF2ListItem> infos) {
        this.msg = msg;
        this.infos = infos;
    }

    public Message getMsg() {
        return msg;
    }

    public List<HLF2ListItem> getInfos() {
        return infos;
    }
}
