/*
 * Describes a popup: an id, an image url, a link url, a redirect value, and the button text and
 * color, all as Strings stored without validation.
 */
package com.talnerex.licaifan.bean;

public class PopupInfo {
    private String popup_id;
    private String image_url;
    private String link_url;
    /**
     * redirect is separate text from link_url, and this class neither combines nor interprets the
     * two.
     */
    private String redirect;
    private String btn_txt;
    /**
     * Kept as text; any color parsing happens where the value is used.
     */
    private String btn_color;

    public String getPopup_id() {
        return popup_id;
    }

    public void setPopup_id(String popup_id) {
        this.popup_id = popup_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public String getBtn_color() {
        return btn_color;
    }

    public void setBtn_color(String btn_color) {
        this.btn_color = btn_color;
    }
}
