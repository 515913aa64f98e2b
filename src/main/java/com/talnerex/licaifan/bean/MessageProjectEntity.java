package com.talnerex.licaifan.bean;

/**
 * 新项目消息 (type 1): its notification opens the project.
 */
public class MessageProjectEntity extends MessageBaseEntity {
    private String project_id; // 项目id

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }
}
