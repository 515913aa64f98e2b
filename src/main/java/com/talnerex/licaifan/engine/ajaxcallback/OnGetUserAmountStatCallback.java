/*
 * Handles the reply to a user amount-statistics request by posting an AmountStatEvent on the
 * default EventBus. The event holds a parsed AmountStatInfo on success and null on any failure.
 * onFailure covers transport errors and onSuccess covers the body; each fills the Message created
 * with the callback and posts it.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AmountStatInfo;
import com.talnerex.licaifan.event.AmountStatEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetUserAmountStatCallback extends AjaxCallBack<Object> {
    private Message msg;
    private Context ctx;

    public OnGetUserAmountStatCallback(Context ctx) {
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new AmountStatEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);


        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Fetched before branching and required: getLong throws when server_time is
                // absent, so such a reply ends as a parse error whatever its status.
                long server_time = jsonObject.getLong("server_time");

                // A status of "success" before a raw substring test for "error"; a body with
                // neither posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    AmountStatInfo info = JSON.parseObject(data, AmountStatInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new AmountStatEvent(msg, info));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new AmountStatEvent(msg, null));
                }

            } catch (Exception e) {
                // Every exception from the try lands here, so a malformed data field and a
                // malformed envelope look alike to the subscriber.
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new AmountStatEvent(msg, null));
            }
        }

    }
}
