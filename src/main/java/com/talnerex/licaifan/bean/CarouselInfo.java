package com.talnerex.licaifan.bean;

/**
 * 首页轮播图 (appapi/carousel). url "#" means the picture has no page.
 */
public class CarouselInfo {
    private String img; // 图片地址
    private String title; // 标题
    private String url; // 点击打开的网页

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
