/*
 * Bundles a Message with a list of AreaInfo entries; the constructor keeps the caller's list
 * reference, so later changes to that list show through getInfos.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AreaInfo;

import java.util.List;

public class AreaListEvent {
    private Message msg;
    private List<AreaInfo> infos;

    public AreaListEvent(Message msg, List<AreaInfo> infos) {
        this.msg = msg;
        this.infos = infos;
    }

    public Message getMsg() {
        return msg;
    }

    public List<AreaInfo> getInfos() {
        return infos;
    }
}
