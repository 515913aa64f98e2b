/*
 * Describes an available app update as six text fields: the version, whether the update must be
 * installed, what changed, where to download it, and the prompt's title and body.
 */
package com.talnerex.licaifan.bean;

/**
 * 新版本信息 (NewVersion.detail).
 */
public class NewVersionDetail {
    private String ver; // 版本号
    /**
     * This is kept as text rather than a boolean, so compare it with "1". A missing key leaves it
     * null.
     */
    private String force; // "1" 强制更新
    private String info; // 更新内容
    private String url; // 下载地址
    private String title; // 提示标题
    private String msg; // 提示内容

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
