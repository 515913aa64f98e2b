// Stand-in for the LianLian pay SDK (com.yintong.pay.utils), written for this project, with only the members the project calls.
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment service is not rebuilt: no payment is ever made. pay answers the handler with a
 * result that is not paid (ret_code 9999, result_pay FAILURE), as a message of the given what
 * whose obj is the JSON text.
 */
public class MobileSecurePayer {

    public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", "9999");
            result.put("ret_msg", "支付服务不可用，未支付");
            result.put("result_pay", "FAILURE");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.obtainMessage(what, result.toString()).sendToTarget();
        return true;
    }
}
