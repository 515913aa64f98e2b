/*
 * Plain holder for one announcement: id, title, summary and picture URL, each a String with a
 * getter and setter. OfficialAnnouncementAdapter shows the title, summary and, when present, the
 * picture.
 */
package com.talnerex.licaifan.bean;

/**
 * 公告 (appapi/gonggaolist, appapi/discoverynotice). id also pages the list.
 */
public class DiscoverGonggaoListInfo {
    private String id; // 公告id
    private String title; // 标题
    private String instr; // 简介
    /**
     * Null or empty makes OfficialAnnouncementAdapter hide the row's picture instead of loading
     * it.
     */
    private String imgurl; // 图片地址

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

    public String getInstr() {
        return instr;
    }

    public void setInstr(String instr) {
        this.instr = instr;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
