/*
 * Handles the reply to a withdrawal request and posts one WithdrawEvent on the default EventBus
 * for each failure or non-null body, with the parsed WithdrawInfo only on success. A body with
 * neither a success status nor the text "error" still produces a failed event, using the server's
 * msg if present. Transport errors and unreadable bodies post success false with their own text.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.WithdrawInfo;
import com.talnerex.licaifan.event.WithdrawEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 提现
 */
public class OnWithdrawCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnWithdrawCallback(Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new WithdrawEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {

        String response  = (String)t;
        L.i("test", "response----->" + response);
        // A null body posts no event, so subscribers hear nothing for it.
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                long server_time = jsonObject.getLong("server_time");
                // The status "success" first, then "error" in the raw text. A body matching neither
                // posts a failed event.
                if("success".equals(jsonObject.optString("status"))){
                    String data = jsonObject.getString("data");
                    WithdrawInfo withdrawInfo = JSON.parseObject(data,WithdrawInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new WithdrawEvent(msg,withdrawInfo));
                }else if (response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    // org.json's getInt also accepts a numeric string such as "5", but any other
                    // text, or a missing errno, throws into the catch.
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new WithdrawEvent(msg,null));
                }else{
                    msg.setSuccess(false);
                    // optString gives an empty string when msg is absent, so this branch cannot
                    // throw on it; rspCode is left unset.
                    msg.setRspString(jsonObject.optString("msg"));
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new WithdrawEvent(msg,null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new WithdrawEvent(msg,null));
            }
        }

    }
}
