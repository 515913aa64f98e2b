package com.talnerex.licaifan.bean;

import java.io.Serializable;

/**
 * 个推透传消息 (type 3, and the base of types 1 and 2). Put in the notification Intent,
 * so Serializable.
 */
public class MessageBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title; // 标题
    private String content; // 内容

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
