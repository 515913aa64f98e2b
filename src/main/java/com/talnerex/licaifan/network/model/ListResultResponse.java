package com.talnerex.licaifan.network.model;

import java.util.List;

/**
 * Envelope whose "data" is a JSON array.
 */
public class ListResultResponse<T> extends BaseResponse {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
