package com.talnerex.licaifan.bean.v2;

import com.talnerex.licaifan.network.model.ErrorResponse;

/**
 * The v2 envelope's common fields (status, server_time, errno, msg): the current generation's
 * ErrorResponse under the v2 name.
 */
public class BaseBean extends ErrorResponse {
}
