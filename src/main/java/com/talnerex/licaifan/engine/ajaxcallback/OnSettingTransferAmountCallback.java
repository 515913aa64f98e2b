/*
 * Handles the reply to setting a transfer-in amount and posts the result as a
 * UserTransferSetAmountEvent on the default EventBus. On a success status, fastjson maps the data
 * field onto UserTransferSetAmountInfo, which travels in the event beside the Message. Any other
 * outcome sends null in its place. Server errors fill the Message from msg and errno, while
 * transport failures and unreadable bodies put their own text in the response string.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserTransferSetAmountInfo;
import com.talnerex.licaifan.event.UserTransferSetAmountEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 设置转入金额
 */
public class OnSettingTransferAmountCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;  //发送给UI线程的消息实体类

    public OnSettingTransferAmountCallback(Context ctx){
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        // Only the success flag and error text are set here; no server time or code is written.
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserTransferSetAmountEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {

        String response  = (String)t;
        L.i("test", "response----->" + response);
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                long server_time = jsonObject.getLong("server_time");
                // The status, then a substring search for "error" on the raw text, decides the
                // branch. A body with neither posts nothing.
                if("success".equals(jsonObject.optString("status"))){
                    String data = jsonObject.getString("data");
                    UserTransferSetAmountInfo userTransferSetAmountInfo = JSON.parseObject(data, UserTransferSetAmountInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserTransferSetAmountEvent(msg,userTransferSetAmountInfo));
                }else if (response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    // A missing or non-integer errno throws, and the catch replaces the server's
                    // message with the fixed parse-error text.
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserTransferSetAmountEvent(msg,null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserTransferSetAmountEvent(msg,null));
            }
        }

    }
}
