/*
 * Turns the server's reply for the HLF2 user summary into a UserHLF2Event on the default EventBus,
 * so the result reaches subscribers rather than the caller. The HTTP layer calls onFailure for
 * transport errors and onSuccess with the body. Both fill the one Message held by this callback
 * and post a single event, adding the parsed UserHLF2Info only on success.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLF2Info;
import com.talnerex.licaifan.event.UserHLF2Event;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取HLF2用户概要信息
 */
public class OnHLF2GetUserSummaryCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;  //发送给UI线程的消息实体类

    public OnHLF2GetUserSummaryCallback(Context ctx){
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        // The transport error text becomes the response string; no server time or code is set, and
        // the info part of the event is null.
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserHLF2Event(msg,null));
    }

    @Override
    public void onSuccess(Object t) {

        String response  = (String)t;
        L.i("test", "response----->" + response);
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-numeric server_time throws here, so the catch reports a parse
                // error before any branch runs.
                long server_time = jsonObject.getLong("server_time");
                // The status, then the raw text for "error"; a body with neither posts no
                // event.
                if("success".equals(jsonObject.optString("status"))){
                    String data = jsonObject.getString("data");
                    // getString hands back the data value as text, which fastjson then maps onto
                    // UserHLF2Info.
                    UserHLF2Info userHLF2Info = JSON.parseObject(data,UserHLF2Info.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserHLF2Event(msg,userHLF2Info));
                }else if (response.contains("error")){
                    // Reached whenever the raw body contains "error" anywhere; if msg or errno is
                    // absent the getter throws and the catch posts the parse error instead.
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserHLF2Event(msg,null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserHLF2Event(msg,null));
            }
        }
    }
}
