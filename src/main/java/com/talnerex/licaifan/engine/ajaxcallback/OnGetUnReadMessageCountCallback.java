/*
 * Parses the reply to an unread-message-count request and posts a UserMessageCountEvent on the
 * default EventBus. The event carries the count from a MessageCount on success and null on
 * failure. Both HTTP handlers write into the one Message kept in msg for this callback and post
 * that object.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.MessageCount;
import com.talnerex.licaifan.event.UserMessageCountEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetUnReadMessageCountCallback extends AjaxCallBack<Object> {
    /**
     * Made once here and reused by both handlers, so every event this callback posts refers to the
     * same Message object.
     */
    private Message msg;
    private Context ctx;

    public OnGetUnReadMessageCountCallback(Context ctx) {
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserMessageCountEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);


        // A null body is dropped without posting any event.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                long server_time = jsonObject.getLong("server_time");

                // The status, checked before "error" on the raw text; a body with neither posts no
                // event.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    // If data parses to no object, the getCount call below throws and the catch
                    // reports a parse error instead of a count.
                    MessageCount info = JSON.parseObject(data, MessageCount.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserMessageCountEvent(msg, info.getCount()));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserMessageCountEvent(msg, null));
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserMessageCountEvent(msg, null));
            }
        }

    }
}
