/*
 * Carries a Message and a list of CouponInfo entries; the list is kept by reference, so an empty
 * or null list reaches getList unchanged.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.CouponInfo;

import java.util.List;

public class CouponManagerEvent {
    private Message msg;
    private List<CouponInfo> list;

    public CouponManagerEvent(Message msg, List<CouponInfo> list) {
        this.msg = msg;
        this.list = list;
    }

    public Message getMsg() {
        return msg;
    }

    public List<CouponInfo> getList() {
        return list;
    }
}
