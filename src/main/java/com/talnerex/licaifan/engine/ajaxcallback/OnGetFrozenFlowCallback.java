/*
 * Handles the reply to a frozen-flow request and posts a FrozenFlowEvent on the default EventBus.
 * A "success" status carries the "data" array parsed as FrozenFlowInfo objects and the server
 * time. A body containing "error" carries the server's "msg" and "errno". Transport failures and
 * JSON exceptions carry a failed Message and a null list. All branches fill in and post the one
 * Message this callback owns.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.FrozenFlowInfo;
import com.talnerex.licaifan.event.FrozenFlowEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetFrozenFlowCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnGetFrozenFlowCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Only strMsg reaches subscribers; errorNo is not kept and the response code is not set.
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new FrozenFlowEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Read before the status test, so a body without a numeric "server_time" always
                // ends in the catch with a parse error.
                long server_time = jsonObject.getLong("server_time");
                // A status of "success" is tested before "error" anywhere in the body.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<FrozenFlowInfo> list = JSON.parseArray(data, FrozenFlowInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new FrozenFlowEvent(msg, list));

                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new FrozenFlowEvent(msg, null));
                }
            } catch (Exception e) {
                // Also catches a missing "data", "msg" or "errno" key, reported the same way as
                // malformed JSON.
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new FrozenFlowEvent(msg, null));
            }
        }

    }
}
