/*
 * Turns the reply to a redeem-info request into a UserHLFRedeemInfoEvent on the default EventBus.
 * It posts the Message held by this instance with a UserHLFRedeemInfo on server success, and with
 * null on transport failure, a server error or a parse failure.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFRedeemInfo;
import com.talnerex.licaifan.event.UserHLFRedeemInfoEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取活利返赎回信息回调
 */
public class OnGetHuolifanRedeemInfoCallback extends AjaxCallBack<Object> {

    private Context ctx;

    /**
     * Shared by all paths of this instance and handed to the event on each post.
     */
    private Message msg;

    public OnGetHuolifanRedeemInfoCallback (Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserHLFRedeemInfoEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String)t;
        L.i("test", "response----->" + response);
        // A null body is skipped entirely: no event is posted for it.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // server_time is required even on error bodies. Without it getLong throws, and the
                // catch replaces the server's own message with the parse-error text.
                long server_time = jsonObject.getLong("server_time");

                // Decided by a status of "success", then by substring match for error on the raw
                // body. A body with neither posts no event.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    UserHLFRedeemInfo rsp = JSON.parseObject(data, UserHLFRedeemInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserHLFRedeemInfoEvent(msg, rsp));
                } else if(response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    // errno must be a number or a numeric string, which org.json coerces;
                    // otherwise the catch takes over.
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserHLFRedeemInfoEvent(msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserHLFRedeemInfoEvent(msg, null));

            }

        }
    }
}
