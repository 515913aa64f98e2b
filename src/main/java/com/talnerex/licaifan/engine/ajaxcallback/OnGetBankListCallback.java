/*
 * Converts the reply to a bank-list request into a BankListEvent. On a "success" status, "data" is
 * parsed as a single BankListRsp object rather than a list. Error bodies, transport failures and
 * parse exceptions post the event with a null payload and a failed Message. The Message is created
 * once in the constructor and reused for every event this callback posts.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.BankListRsp;
import com.talnerex.licaifan.event.BankListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetBankListCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnGetBankListCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // The failure event keeps errorNo out of the Message; only the transport's text is passed
        // on.
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new BankListEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Throws when "server_time" is missing or not numeric, which sends even a
                // successful body to the catch.
                long server_time = jsonObject.getLong("server_time");
                // Same test as the other callbacks: a status of "success" wins over "error"
                // anywhere in the body.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    // parseObject expects "data" to hold a JSON object; malformed content throws
                    // into the catch.
                    BankListRsp bls = JSON.parseObject(data, BankListRsp.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new BankListEvent(msg, bls));

                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new BankListEvent(msg,null));
                }
            } catch (Exception e) {
                // Catches missing "data", "msg" or "errno" keys as well as malformed JSON, all
                // reported with the same fixed text.
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new BankListEvent(msg, null));
            }
        }

    }

}
