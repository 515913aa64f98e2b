/*
 * Turns the reply to a user-message list request into a UserMessageListEvent on the default
 * EventBus. The event holds a list of UserMessage when the status is success, and null for
 * transport, server or parse failures. Both handlers fill the Message instance stored at
 * construction and post it.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserMessage;
import com.talnerex.licaifan.event.UserMessageListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetUserMessageListCallback extends AjaxCallBack<Object> {
    /**
     * One instance for the life of the callback, written by onFailure and onSuccess alike.
     */
    private Message msg;
    private Context ctx;

    public OnGetUserMessageListCallback(Context ctx) {
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserMessageListEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);


        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Read first and required; without it getLong throws and the reply is reported as
                // a parse error.
                long server_time = jsonObject.getLong("server_time");

                // A status of "success" is tested first, then "error" on the raw text; a reply with
                // neither posts no event.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<UserMessage> list = JSON.parseArray(data, UserMessage.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserMessageListEvent(msg, list));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserMessageListEvent(msg, null));
                }

            } catch (Exception e) {
                // Catches everything thrown in the try, so a data array fastjson cannot map to
                // UserMessage is reported with the same fixed text.
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserMessageListEvent(msg, null));
            }
        }

    }
}
