/*
 * Bundles a Message with a list of CarouselInfo items; both fields are private with no setters, so
 * an instance keeps the values it was built with.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.CarouselInfo;

import java.util.List;

public class CarouselListEvent {
    private Message msg;
    private List<CarouselInfo> caros;

    public CarouselListEvent(Message msg, List<CarouselInfo> caros) {
        this.msg = msg;
        this.caros = caros;
    }

    public Message getMsg() {
        return msg;
    }

    public List<CarouselInfo> getCaros() {
        return caros;
    }
}
