package com.talnerex.licaifan.bean.v2;

import com.talnerex.licaifan.network.model.SingleResultResponse;

/**
 * Envelope whose data is one object (or a plain value), as ObjectAjaxCallback fills it: the
 * current generation's SingleResultResponse under the v2 name.
 */
public class ObjectBean<T> extends SingleResultResponse<T> {
}
