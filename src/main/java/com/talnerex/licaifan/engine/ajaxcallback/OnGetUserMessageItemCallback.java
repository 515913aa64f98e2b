/*
 * Parses the reply to a single user-message request and posts a UserMessageItemEvent on the
 * default EventBus. The event carries the parsed UserMessage on success and null on failure. The
 * HTTP client drives the callback through onFailure or onSuccess; each writes to the one Message
 * the constructor made and posts that instance.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserMessage;
import com.talnerex.licaifan.event.UserMessageItemEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetUserMessageItemCallback extends AjaxCallBack<Object> {
    private Message msg;
    private Context ctx;

    public OnGetUserMessageItemCallback(Context ctx) {
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserMessageItemEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);


        // With a null body nothing is posted.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getLong throws when server_time is missing, so even an error reply without it
                // reaches the catch rather than its own branch.
                long server_time = jsonObject.getLong("server_time");

                // A status of "success" first, then a substring test for "error" on the raw body;
                // a body with neither posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    UserMessage uMessage = JSON.parseObject(data, UserMessage.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserMessageItemEvent(msg, uMessage));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserMessageItemEvent(msg, null));
                }

            } catch (Exception e) {
                // Parse failures from org.json or fastjson end here and carry the fixed text
                // instead of a server message.
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserMessageItemEvent(msg, null));
            }
        }

    }
}
