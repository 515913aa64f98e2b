/*
 * Reports through the String available whether a newer app version exists, and carries its
 * NewVersionDetail; compare available as text.
 */
package com.talnerex.licaifan.bean;

public class NewVersion {
    private String available;// 值为1表明有新版本
    private NewVersionDetail detail;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public NewVersionDetail getDetail() {
        return detail;
    }

    public void setDetail(NewVersionDetail detail) {
        this.detail = detail;
    }
}
