/*
 * Common status and server-time fields inherited by the error and result envelopes.
 */
package com.talnerex.licaifan.network.model;

/**
 * Envelope of every answer: {"status":"success"|"error"|"mobile_valid", "server_time":<unix s>, ...}.
 */
public class BaseResponse {

    /**
     * Kept as a free string, so statuses beyond success and error parse without failing.
     */
    private String status;
    /**
     * 服务器时间，单位秒
     */
    private long server_time;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }
}
