/*
 * Error envelope, built by the converter from an error body and carried inside ApiException.
 */
package com.talnerex.licaifan.network.model;

/**
 * {"status":"error","server_time":..,"errno":N,"msg":".."}
 */
public class ErrorResponse extends BaseResponse {

    /**
     * Stays 0 when the body has no "errno".
     */
    private int errno;
    private String msg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
