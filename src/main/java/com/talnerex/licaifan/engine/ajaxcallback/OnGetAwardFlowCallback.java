/*
 * Turns the reply to an award-flow request into an AwardFlowEvent on the default EventBus. A
 * "success" status gives a successful Message with the server time and the "data" array parsed as
 * AwardFlowInfo objects. A body whose status is not "success" but which contains "error" gives a
 * failed Message with the server's "msg" and "errno". Parse exceptions and transport failures give
 * a failed Message with a null list. Every branch mutates and posts the same Message instance.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AwardFlowInfo;
import com.talnerex.licaifan.event.AwardFlowEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetAwardFlowCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnGetAwardFlowCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // strMsg is logged and also passed on as the response text; errorNo is not copied into the
        // Message, so its response code is not set on this path.
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new AwardFlowEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);

        // A null body, or one with neither a "success" status nor "error", posts no event.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-numeric "server_time" throws, so the event then reports "json
                // parse error." whatever the status says.
                long server_time = jsonObject.getLong("server_time");
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<AwardFlowInfo> list = JSON.parseArray(data, AwardFlowInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new AwardFlowEvent(msg, list));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new AwardFlowEvent(msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new AwardFlowEvent(msg, null));
            }
        }

    }
}
