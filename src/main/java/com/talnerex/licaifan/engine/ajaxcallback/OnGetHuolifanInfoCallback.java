/*
 * Parses the reply to a user-info request and posts a UserHLFHomeInfoEvent on the default
 * EventBus. The event carries the Message this instance holds, plus a UserHLFHomeInfo on success
 * or null otherwise. onFailure covers transport errors. onSuccess covers bodies that arrive,
 * splitting them into server success, server error and anything that throws while parsing.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFHomeInfo;
import com.talnerex.licaifan.event.UserHLFHomeInfoEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取活利返用户信息回调
 */
public class OnGetHuolifanInfoCallback extends AjaxCallBack<Object> {

    private Context ctx;

    private Message msg;

    public OnGetHuolifanInfoCallback (Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        // Only the flag and the library's error text are filled, so the Message gets no server
        // time or response code on this path.
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserHLFHomeInfoEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String)t;
        L.i("test", "response----->" + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                long server_time = jsonObject.getLong("server_time");

                // The status "success" is tested before a substring match of error on the whole
                // text. If neither matches, nothing is posted.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    // fastjson maps the data text to UserHLFHomeInfo; malformed data text throws
                    // and is caught below.
                    UserHLFHomeInfo rsp = JSON.parseObject(data, UserHLFHomeInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserHLFHomeInfoEvent(msg, rsp));
                } else if(response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserHLFHomeInfoEvent(msg, null));
                }
            } catch (Exception e) {
                // Any exception from JSONObject or fastjson ends here, so subscribers see a fixed
                // text rather than the exception's message.
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserHLFHomeInfoEvent(msg, null));

            }

        }
    }
}
