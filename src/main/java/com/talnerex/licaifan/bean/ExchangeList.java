package com.talnerex.licaifan.bean;

import java.util.List;

/**
 * 交易所列表的一页 (appapi/exchangelist). An empty imgurl means no header picture.
 */
public class ExchangeList {
    private String imgurl; // 头部图片地址
    private String linkurl; // 头部图片打开的网页
    private List<ExchangeListItem> list; // 产品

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

    public List<ExchangeListItem> getList() {
        return list;
    }

    public void setList(List<ExchangeListItem> list) {
        this.list = list;
    }

    /**
     * 交易所列表中的一个产品: the same keys as a project list item.
     */
    public static class ExchangeListItem extends ProjectListItemBean {
    }
}
