package com.talnerex.licaifan.bean;

import java.io.Serializable;

/**
 * 站内信 (appapi/noticelist, noticeread). read is "0" 未读 or "1" 已读.
 * A row with only addtime set is a date header.
 */
public class MessageInSiteInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id; // 站内信id
    private String title; // 标题
    private String content; // 内容
    private String addtime; // 时间
    private String read; // 是否已读

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}
