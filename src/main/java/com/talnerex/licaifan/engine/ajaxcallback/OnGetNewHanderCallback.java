/*
 * Handles the reply to a request for NewHandInfo data and posts a NewHanderEvent on the default
 * EventBus. Transport failure, server success, server error and parse failure each end in one post
 * of the instance's Message. Only server success carries a NewHandInfo.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.NewHandInfo;
import com.talnerex.licaifan.event.NewHanderEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取新手标信息
 */
public class OnGetNewHanderCallback extends AjaxCallBack<Object> {

    private Context ctx;

    /**
     * Reused across the onFailure and onSuccess paths of this instance rather than created per
     * post.
     */
    private Message msg;

    public OnGetNewHanderCallback (Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new NewHanderEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String)t;
        L.i("test", "response NewHanderCallback ----->" + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // Parsed before the status check, so the success and server-error posts carry the
                // server time, while the parse-error post never sets it.
                long server_time = jsonObject.getLong("server_time");

                // The branch is picked by a status of "success" first, then by substring search
                // for "error" on the raw body. A body with neither posts no event.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    // fastjson maps the data text onto NewHandInfo; malformed data text throws,
                    // and the catch posts the parse-error event.
                    NewHandInfo info = JSON.parseObject(data, NewHandInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new NewHanderEvent(msg, info));
                } else if(response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new NewHanderEvent(msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                // Only the flag and the fixed text are set here, so the response code keeps its
                // prior value.
                EventBus.getDefault().post(new NewHanderEvent(msg, null));

            }

        }
    }
}
