/*
 * Bundles what a web page view needs: a title, a url, optional html content, and agree-button
 * settings. serializableKey gives one fixed key under which an instance can be stored and later
 * looked up. No constructor sets html, so it stays null until setHtml is called.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

public class WebBundle implements Serializable {

    private static final long serialVersionUID = 8557377767603218248L;
    /**
     * The storing and the reading side must both use this constant; a mismatched key means the
     * bundle is not found.
     */
    public static final String serializableKey = "web_bundle";

    private String title;
    private String url;
    private String html;
    
    /**
     * Whether an agree button is shown on the page.
     */
    private boolean isShowAgreeButton;
    
    /**
     * Decides what happens when the user clicks the agree button.
     * It is meaningless if the isShowAgreeButton field is false.
     */
    private int redirectCode;
    
    /**
     * Leaves title and html null, isShowAgreeButton false and redirectCode 0, which are the same
     * defaults the two-argument constructor sets explicitly.
     */
    public WebBundle(String url) {
        this.url = url;
    }
    
    public WebBundle(String title, String url) {
        this.title = title;
        this.url = url;
        this.isShowAgreeButton = false;
        this.redirectCode = 0;
    }
    
    /**
     * redirectCode is accepted even when isShowAgreeButton is false, and no check ties the two
     * together.
     */
    public WebBundle(String title, String url, boolean isShowAgreeButton, int redirectCode) {
        this.title = title;
        this.url = url;
        this.isShowAgreeButton = isShowAgreeButton;
        this.redirectCode = redirectCode;
    }
    
    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getRedirectCode() {
        return redirectCode;
    }

    public void setRedirectCode(int redirectCode) {
        this.redirectCode = redirectCode;
    }

    public boolean isShowAgreeButton() {
        return isShowAgreeButton;
    }

    /**
     * The setter drops the "is" prefix while the getter is isShowAgreeButton, so the bean property
     * name is showAgreeButton.
     */
    public void setShowAgreeButton(boolean isShowAgreeButton) {
        this.isShowAgreeButton = isShowAgreeButton;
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
