/*
 * Reads the server's reply to a version-update query and posts it as an UpdateVersionEvent on the
 * default EventBus. On a success status, the data field becomes an UpdateVersionRsp through
 * fastjson and is sent beside a Message holding success and the server time. Server errors send
 * msg and errno with a null response object. Transport or parsing failures send success false with
 * their error text.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UpdateVersionRsp;
import com.talnerex.licaifan.event.UpdateVersionEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 检查更新版本
 */
public class OnUpdateVersionCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;  //发送给UI线程的消息实体类

    public OnUpdateVersionCallback(Context ctx){
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UpdateVersionEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {

        String response  = (String)t;
        L.i("test", "response----->" + response);
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getLong throws on a missing or non-numeric value, which routes even a success
                // reply to the catch.
                long server_time = jsonObject.getLong("server_time");
                // Decided by the status, then by searching the raw text; with neither a "success"
                // status nor "error", no event is posted.
                if("success".equals(jsonObject.optString("status"))){
                    String data = jsonObject.getString("data");
                    // If data is absent, getString throws; fastjson errors land in the same catch,
                    // since it takes any Exception.
                    UpdateVersionRsp updateVersionRsp = JSON.parseObject(data,UpdateVersionRsp.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UpdateVersionEvent(msg,updateVersionRsp));
                }else if (response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UpdateVersionEvent(msg,null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fixed text replaces the exception's message, so subscribers cannot tell which
                // step failed.
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UpdateVersionEvent(msg,null));
            }
        }

    }
}
