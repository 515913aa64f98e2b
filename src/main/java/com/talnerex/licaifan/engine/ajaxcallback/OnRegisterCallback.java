/*
 * Handles the reply to a registration request and posts it as a RegisterEvent on the default
 * EventBus, with the parsed RegisterRsp on success and null otherwise. No status field is read: a
 * body whose raw text contains "error" is a failure carrying msg and errno, and every other
 * parsable body is a success. Transport errors arrive through onFailure, which runs the base
 * handler before posting.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.RegisterRsp;
import com.talnerex.licaifan.event.RegisterEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OnRegisterCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnRegisterCallback(Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new RegisterEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {

        String response  = (String)t;
        L.i("test", "response----->" + response);
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Read before the branch, so a body without server_time ends in the parse-error
                // event, error bodies included.
                long server_time = jsonObject.getLong("server_time");
                // A substring test on the whole text, so the word "error" in any field value, not
                // just a key, selects this branch.
                if(response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new RegisterEvent(msg,null));
                }else {
                    String data = jsonObject.getString("data");
                    // fastjson maps the data text onto RegisterRsp; the Message itself carries
                    // only the success flag and the server time.
                    RegisterRsp registerRsp = JSON.parseObject(data,RegisterRsp.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new RegisterEvent(msg, registerRsp));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new RegisterEvent(msg,null));
            }
        }
    }
}
