/*
 * Pairs a Message with a list of ProjectDetail entries; the list reference is kept as given, so
 * getPros may return null or an empty list.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.ProjectDetail;

import java.util.List;

public class ProjectListEvent {
    private Message msg;
    private List<ProjectDetail> pros;

    public ProjectListEvent(Message msg, List<ProjectDetail> pros) {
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
