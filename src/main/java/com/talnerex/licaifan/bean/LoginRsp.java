/*
 * A plain holder for the token data and phone-check data of a login reply, with no logic of its
 * own. Callers must check which group of fields is filled before using either.
 */
package com.talnerex.licaifan.bean;

/**
 * 登录结果 (appapi/login, appapi/checklogincode). When the envelope status is
 * "mobile_valid" only mobile and ticket are set.
 */
public class LoginRsp {
    /**
     * This is null in the phone-check case, so test it before treating the login as complete.
     */
    private String access_token;
    private String access_salt;
    private String refresh_token;
    /**
     * This is a primitive long, so it reads 0 rather than null when the reply leaves it out, as in
     * the phone-check case. It is a span of seconds, not a point in time; for example, 7200 is two
     * hours.
     */
    private long expires_in; // 有效期 (秒)
    private String mobile; // 需要验证的手机号
    private String ticket; // 手机验证凭证

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_salt() {
        return access_salt;
    }

    public void setAccess_salt(String access_salt) {
        this.access_salt = access_salt;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
