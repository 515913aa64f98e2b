/*
 * Handles the reply to an invest-history request and posts an InvestHistoryEvent on the default
 * EventBus. On server success the data object is mapped to one InvestHistoryRsp and posted with a
 * success Message carrying the server time. Every failure route posts the same Message with null
 * in place of the response.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.InvestHistoryRsp;
import com.talnerex.licaifan.event.InvestHistoryEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取投资记录
 */
public class OnGetInvestHistoryCallback extends AjaxCallBack<Object> {

    private Context ctx;

    /**
     * Filled by whichever path runs, then handed to the event. The success path sets neither text
     * nor code, so those keep the Message's initial values.
     */
    private Message msg;

    public OnGetInvestHistoryCallback (Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new InvestHistoryEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String)t;
        L.i("test", "response----->" + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                long server_time = jsonObject.getLong("server_time");

                // The path is chosen by a status of "success" first, then by substring search for
                // error over the raw body. If neither is present, nothing is posted.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    // data is mapped as a single object into InvestHistoryRsp; a parse failure
                    // goes to the catch.
                    InvestHistoryRsp inr = JSON.parseObject(data, InvestHistoryRsp.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new InvestHistoryEvent(msg, inr));
                } else if(response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new InvestHistoryEvent(msg, null));
                }
            } catch (Exception e) {
                // The catch also covers a missing msg or errno on an error body, so such a body is
                // reported as a parse error rather than with the server's text.
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new InvestHistoryEvent(msg, null));

            }

        }
    }


}
