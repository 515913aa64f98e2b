/*
 * Deprecated holder for the content after a successful investment: the WeChat share title, text
 * and link for inviting friends, and a link for the success page.
 */
package com.talnerex.licaifan.bean;

// 投资成功后返回的内容
@Deprecated
public class InvestSuccessInfo {
    /**
     * All four values are plain Strings, and no link format is checked.
     */
    private String wx_title;// 邀请好友时的微信分享标题
    private String wx_content;// 邀请好友的微信分享文字内容
    private String wx_url;// 邀请好友时的微信分享连接
    private String url;// 投资成功的连接(点击后连接到推广侧边栏)

    public String getWx_title() {
        return wx_title;
    }

    public void setWx_title(String wx_title) {
        this.wx_title = wx_title;
    }

    public String getWx_content() {
        return wx_content;
    }

    public void setWx_content(String wx_content) {
        this.wx_content = wx_content;
    }

    public String getWx_url() {
        return wx_url;
    }

    public void setWx_url(String wx_url) {
        this.wx_url = wx_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
