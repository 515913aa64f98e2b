/*
 * Carries a Message with one ProjectDetail, whereas ProjectListEvent carries a list of them; both
 * values are stored without checks.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.ProjectDetail;

public class ProjectItemEvent {
    private Message msg;
    private ProjectDetail pro;

    public ProjectItemEvent(Message msg, ProjectDetail pro) {
        this.msg = msg;
        this.pro = pro;
    }

    public Message getMsg() {
        return msg;
    }

    public ProjectDetail getPro() {
        return pro;
    }
}
