/*
 * Pairs a Message with a list of ProjectDetail items, the same shape as ProjectListEvent, kept as
 * a distinct type; both values are fixed once built.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.ProjectDetail;

import java.util.List;

public class HomeRecommendProjectListEvent {
    private Message msg;
    private List<ProjectDetail> pros;

    public HomeRecommendProjectListEvent(Message msg, List<ProjectDetail> pros) {
        this.msg = msg;
        this.pros = pros;
    }

    public Message getMsg() {
        return msg;
    }

    public List<ProjectDetail> getPros() {
        return pros;
    }
}
