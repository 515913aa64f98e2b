/*
 * Holds one rolling message for the home page as a plain bean: the text to show and the web page
 * to open when it is tapped, both kept as received.
 */
package com.talnerex.licaifan.bean;

/**
 * 首页滚动消息 (appapi/rolling).
 */
public class HomeMarqueeInfo {
    private String title; // 文字
    private String link_url; // 点击打开的网页

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
