/*
 * Extends BaseEvent, passing the Message to its constructor so getMsg is inherited, and adds a
 * list of RepayInfo kept by reference.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.RepayInfo;

import java.util.List;

public class RepayByDateEvent extends BaseEvent {
    private List<RepayInfo> repays;

    public RepayByDateEvent(Message msg, List<RepayInfo> repays) {
        super(msg);
        this.repays = repays;
    }

    public List<RepayInfo> getRepays() {
        return repays;
    }
}
