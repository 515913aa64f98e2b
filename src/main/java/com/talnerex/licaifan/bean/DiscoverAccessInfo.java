/*
 * Plain holder for one menu entry: title, icon URL, link URL and two flags, all as Strings with
 * getters and setters and no checks. The flags are text, so callers compare them as strings.
 */
package com.talnerex.licaifan.bean;

/**
 * 发现页入口菜单 (appapi/menu). needlogin/needencrypt are "1" or "0".
 */
public class DiscoverAccessInfo {
    private String title; // 标题
    private String imgurl; // 图标地址
    private String linkurl; // 网页地址
    /**
     * Test with "1".equals(needlogin). That treats null or any other text as not required.
     */
    private String needlogin; // 是否需要登录
    private String needencrypt; // 是否需要签名登录

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getNeedlogin() {
        return needlogin;
    }

    public void setNeedlogin(String needlogin) {
        this.needlogin = needlogin;
    }

    public String getNeedencrypt() {
        return needencrypt;
    }

    public void setNeedencrypt(String needencrypt) {
        this.needencrypt = needencrypt;
    }
}
