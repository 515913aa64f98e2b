/*
 * Handles the reply to a carousel request and posts a CarouselListEvent on the default EventBus. A
 * "success" status carries the "data" array parsed as CarouselInfo objects with the server time. A
 * body containing "error" carries the server's message and code instead. Transport failures and
 * parse exceptions carry a failed Message and a null list. Unlike the other success and error
 * paths, the failure path first hands control to the AjaxCallBack base class.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.CarouselInfo;
import com.talnerex.licaifan.event.CarouselListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetCarouselInfoCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnGetCarouselInfoCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Runs the base class's own failure handling before the event is built and posted.
        super.onFailure(t, errorNo, strMsg);
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        // Subscribers get strMsg as the response text; the response code and server time are not
        // set on this path.
        EventBus.getDefault().post(new CarouselListEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Without a numeric "server_time" this throws, and the event reports a parse error
                // even for a successful status.
                long server_time = jsonObject.getLong("server_time");
                // The branch is chosen by the status, then by searching the raw text for "error"; a
                // body with neither posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<CarouselInfo> caros = JSON.parseArray(data, CarouselInfo.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new CarouselListEvent(msg, caros));

                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new CarouselListEvent(msg, null));
                }
            } catch (Exception e) {
                // Also catches a missing "msg" or "errno" key in an error body.
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new CarouselListEvent(msg, null));
            }
        }

    }


}
