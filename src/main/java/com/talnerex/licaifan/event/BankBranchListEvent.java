/*
 * Wraps a Message and a list of BankBranchInfo entries; both are assigned only in the constructor,
 * and getInfos returns the very list that was passed in.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.BankBranchInfo;

import java.util.List;

public class BankBranchListEvent {
    private Message msg;
    private List<BankBranchInfo> infos;

    public BankBranchListEvent(Message msg, List<BankBranchInfo> infos) {
        this.msg = msg;
        this.infos = infos;
    }

    public Message getMsg() {
        return msg;
    }

    public List<BankBranchInfo> getInfos() {
        return infos;
    }
}
