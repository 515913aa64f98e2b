package com.talnerex.licaifan.network.model;

/**
 * Envelope whose "data" is one object (or a plain value).
 */
public class SingleResultResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
