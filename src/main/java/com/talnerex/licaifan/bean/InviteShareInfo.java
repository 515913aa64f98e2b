/*
 * Data for the invite-friends screen in two groups. The first holds display values: invite text,
 * banner page, QR code, valid invite count, invite award, thank award and total award. The second
 * holds share payloads for SMS, the personal invite link, and the title, content and image of
 * other channels. Every value is a String stored as set.
 */
package com.talnerex.licaifan.bean;

public class InviteShareInfo {
    private String invite_txt;// 不动产标题前的文字
    private String banner_url;// 活动H5页面，用于显示
	/**
	 * Held as a String with no decoding or checking here.
	 */
	private String qrcode;// 二维码
    /**
     * A count kept as text, so parse it before doing any arithmetic with it.
     */
    private String valid_number;// 有效邀请
	private String invite_award;// 邀请收益
    private String thank_award;// 感谢奖励
    /**
     * Stored on its own; it is not computed here from invite_award and thank_award.
     */
    private String total_award;

    // 以下的Url不能直接显示
    private String sms_content;// 短信邀请文字
    private String invite_url; // 专属邀请地址
    private String other_title;// 其他方式——标题
    private String other_content;// 其他方式——分享的内容
    private String other_imgurl;// 其他方式——分享的图片


    /**
     * The accessors below are plain reads and writes, and none of them trims or validates its
     * value.
     */
    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getInvite_txt() {
        return invite_txt;
    }

    public void setInvite_txt(String invite_txt) {
        this.invite_txt = invite_txt;
    }

    public String getTotal_award() {
        return total_award;
    }

    public void setTotal_award(String total_award) {
        this.total_award = total_award;
    }

    public String getInvite_award() {
        return invite_award;
    }

    public void setInvite_award(String invite_award) {
        this.invite_award = invite_award;
    }

    public String getThank_award() {
        return thank_award;
    }

    public void setThank_award(String thank_award) {
        this.thank_award = thank_award;
    }

    public String getValid_number() {
        return valid_number;
    }

    public void setValid_number(String valid_number) {
        this.valid_number = valid_number;
    }

    public String getSms_content() {
        return sms_content;
    }

    public void setSms_content(String sms_content) {
        this.sms_content = sms_content;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getOther_title() {
        return other_title;
    }

    public void setOther_title(String other_title) {
        this.other_title = other_title;
    }

    public String getOther_content() {
        return other_content;
    }

    public void setOther_content(String other_content) {
        this.other_content = other_content;
    }

    public String getOther_imgurl() {
        return other_imgurl;
    }

    public void setOther_imgurl(String other_imgurl) {
        this.other_imgurl = other_imgurl;
    }
}
