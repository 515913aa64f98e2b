package com.talnerex.licaifan.bean;

import java.io.Serializable;

/**
 * 用户消息 (appapi/messages, message). read is "0" 未读 or "1" 已读.
 * A row with only at set is a date header.
 */
public class UserMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msg_id; // 消息id
    private String title; // 标题
    private String content; // 内容
    private String at; // 时间
    private String read; // 是否已读

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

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

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}
