/*
 * Holds one page of the financing list: a heading for the term group and the projects under it.
 * The list stays null when the reply has no such key.
 */
package com.talnerex.licaifan.bean;

import java.util.List;

/**
 * 理财列表的一页 (appapi/dingqilist).
 */
public class ProjectListBean {
    private String title; // 期限说明
    private List<ProjectListItemBean> list; // 项目

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProjectListItemBean> getList() {
        return list;
    }

    public void setList(List<ProjectListItemBean> list) {
        this.list = list;
    }
}
