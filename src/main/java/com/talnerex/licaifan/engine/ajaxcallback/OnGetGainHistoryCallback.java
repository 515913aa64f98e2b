/*
 * Handles the reply to a gain-history request and posts a UserGainHistoryEvent on the default
 * EventBus. On a "success" status it parses "data" into UserGainHistoryInfo objects. It hands the
 * caller's type string back through the Message's response text, so a subscriber can tell which
 * history list arrived. Error bodies, transport failures and parse exceptions post the event with
 * a failed Message and a null list.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserGainHistoryInfo;
import com.talnerex.licaifan.event.UserGainHistoryEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetGainHistoryCallback extends AjaxCallBack<Object> {
    private Context ctx;
    /**
     * The history type the request was made for; it is read only on the success path.
     */
    private String type;
    private Message msg;

    public OnGetGainHistoryCallback(Context ctx, String type) {
        this.ctx = ctx;
        this.type = type;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Failure events carry strMsg as the response text, so the type is not available to
        // subscribers here.
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserGainHistoryEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);

        // A null body, or one with neither a "success" status nor "error", posts nothing.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-numeric "server_time" throws, sending even a successful body to
                // the catch.
                long server_time = jsonObject.getLong("server_time");
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<UserGainHistoryInfo> ughis = JSON.parseArray(data, UserGainHistoryInfo.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    // The response text field is reused to carry the request type instead of a
                    // server message. For example, a callback built with type "1" posts a Message
                    // whose response text is "1".
                    msg.setRspString(type);
                    EventBus.getDefault().post(new UserGainHistoryEvent(msg, ughis));

                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new UserGainHistoryEvent(msg,null));
                }
            } catch (Exception e) {
                // Catches failures from any key read or from fastjson parsing, reported as "json
                // parse error.".
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserGainHistoryEvent(msg, null));
            }
        }

    }
}
