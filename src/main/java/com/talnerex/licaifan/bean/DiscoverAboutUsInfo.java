/*
 * Plain holder for one about-us entry: a title, a picture URL and the web page it opens. Each is a
 * String with a getter and setter and no checks.
 */
package com.talnerex.licaifan.bean;

/**
 * 发现页"关于我们"条目 (appapi/aboutus), shown by DiscoveryAboutUsAdapter.
 */
public class DiscoverAboutUsInfo {
    private String title; // 标题
    private String imgurl; // 图片地址
    private String url; // 点击打开的网页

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
