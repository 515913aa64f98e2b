package com.talnerex.licaifan.bean.v2;

import com.talnerex.licaifan.network.model.ListResultResponse;

/**
 * Envelope whose data is a list, as ListAjaxCallback fills it: the current generation's
 * ListResultResponse under the v2 name.
 */
public class ListBean<T> extends ListResultResponse<T> {
}
