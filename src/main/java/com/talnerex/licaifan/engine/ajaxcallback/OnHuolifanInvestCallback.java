/*
 * Handles the reply to an invest request and posts the outcome as a CommonEvent on the default
 * EventBus. On success, the URL inside the data object reaches subscribers through the Message's
 * response string, tagged with a fixed code. On a server error, the message and errno are passed
 * instead. Transport failures from onFailure and unreadable bodies are posted the same way with
 * success false.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 投资，成功时返回跳转地址
 */
public class OnHuolifanInvestCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnHuolifanInvestCallback(Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new CommonEvent(msg));
    }

    @Override
    public void onSuccess(Object t) {

        String response  = (String)t;
        L.i("test", "response----->" + response);
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                long server_time = jsonObject.getLong("server_time");
                if("success".equals(jsonObject.optString("status"))){
                    String data = jsonObject.getString("data");
                    // The data value is read as text and parsed again so its url field can be
                    // taken; data without url throws and ends in the parse-error event.
                    JSONObject json = new JSONObject(data);
                    String rspUrl = json.getString("url");

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    msg.setRspString(rspUrl);
                    // OnReadAllMessageCallback posts the same CommonEvent type with code 17 on
                    // success, so this fixed code is what tells the two successes apart on the
                    // shared event.
                    msg.setRspCode(1028);
                    EventBus.getDefault().post(new CommonEvent(msg));
                }else if (response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new CommonEvent(msg));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new CommonEvent(msg));
            }
        }

    }
}
