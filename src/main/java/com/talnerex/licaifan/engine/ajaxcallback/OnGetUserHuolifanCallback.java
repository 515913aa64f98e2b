/*
 * Converts the reply to a user huolifan request into a UserHLFEvent on the default EventBus. The
 * event holds a list of UserHLFInfo on success and null otherwise. Transport failures come through
 * onFailure and bodies through onSuccess; both set fields on the callback's single Message and
 * post it.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFInfo;
import com.talnerex.licaifan.event.UserHLFEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetUserHuolifanCallback extends AjaxCallBack<Object> {
    /**
     * Filled by whichever handler runs: success sets only the flag and server time, while failure
     * paths also set the response text and, for server errors, errno.
     */
    private Message msg;
    private Context ctx;

    public OnGetUserHuolifanCallback(Context ctx) {
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserHLFEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);


        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing server_time makes getLong throw, so the catch posts a parse error even
                // for a reply whose status is success.
                long server_time = jsonObject.getLong("server_time");

                // The status, tried before "error" on the whole body; neither means no event.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<UserHLFInfo> list = JSON.parseArray(data, UserHLFInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserHLFEvent(msg, list));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserHLFEvent(msg, null));
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserHLFEvent(msg, null));
            }
        }

    }
}
