/*
 * Reports the result of marking all messages as read as a CommonEvent on the default EventBus. A
 * success status yields success true with the fixed code 17 and the server time; no data is read
 * from the body. Server errors carry the server's msg and errno. Transport failures or bodies that
 * cannot be read post success false with their error text.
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
 * 全部已读消息
 */
public class OnReadAllMessageCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;  

    public OnReadAllMessageCallback(Context ctx){
        this.ctx = ctx;
        this.msg = new Message();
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
                // Read before branching, so a body lacking server_time ends in the parse-error
                // event even if its status is success.
                long server_time = jsonObject.getLong("server_time");
                // The branch is picked by the status, then by "error" in the raw text; if neither
                // appears, nothing is posted.
                if("success".equals(jsonObject.optString("status"))){
                    msg.setSuccess(true);
                    // A fixed code is set on success in place of a server errno;
                    // OnHuolifanInvestCallback uses 1028 on the same event type.
                    msg.setRspCode(17);
                    msg.setServTime(server_time);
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
