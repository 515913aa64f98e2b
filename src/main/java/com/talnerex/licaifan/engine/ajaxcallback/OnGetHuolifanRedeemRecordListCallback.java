/*
 * Parses the reply to a redeem-record request into a UserHLFRedeemRecordListEvent on the default
 * EventBus. Each posting path first sets the success flag on the instance's one Message. Only the
 * server-success path attaches a list of UserHLFRedeemRecordItem; transport failure, a server
 * error body and a parse failure attach null.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFRedeemRecordItem;
import com.talnerex.licaifan.event.UserHLFRedeemRecordListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取活利返赎回记录回调
 */
public class OnGetHuolifanRedeemRecordListCallback extends AjaxCallBack<Object> {

    private Context ctx;

    private Message msg;

    public OnGetHuolifanRedeemRecordListCallback (Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        // The failure text from the HTTP library becomes the Message text, while the response code
        // and server time are left as the Message already held them.
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserHLFRedeemRecordListEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String)t;
        L.i("test", "response----->" + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                long server_time = jsonObject.getLong("server_time");

                // A status of "success" first, then substring search for "error" on the raw text.
                // A body matching neither posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    // 返回列表结构
                    List<UserHLFRedeemRecordItem> list = JSON.parseArray(data,UserHLFRedeemRecordItem.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserHLFRedeemRecordListEvent(msg, list));
                } else if(response.contains("error")){
                    // Example: {"status":"error","msg":"x","errno":5,"server_time":1} reaches
                    // here, and the post carries a failed Message with text x, code 5, server time
                    // 1 and a null list.
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserHLFRedeemRecordListEvent(msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserHLFRedeemRecordListEvent(msg, null));

            }

        }
    }
}
