/*
 * Handles the reply to the home-page recommendation request and posts a
 * HomeRecommendProjectListEvent on the default EventBus. A "success" status carries the "data"
 * array parsed as ProjectDetail objects together with the server time. A body containing "error"
 * carries the server's "msg" and "errno" and no list. Transport failures and JSON exceptions carry
 * a failed Message and a null list. Every branch mutates and posts the single Message created in
 * the constructor.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.event.HomeRecommendProjectListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetHomeRecommendListCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnGetHomeRecommendListCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Only the transport's text is passed on; errorNo is not stored and the response code is
        // not set.
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new HomeRecommendProjectListEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Throws when "server_time" is absent or not numeric, so the catch reports a parse
                // error before any status test.
                long server_time = jsonObject.getLong("server_time");
                // The status "success" is tried before "error" in the raw text.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<ProjectDetail> list = JSON.parseArray(data, ProjectDetail.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new HomeRecommendProjectListEvent(msg, list));

                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new HomeRecommendProjectListEvent(msg,null));
                }
            } catch (Exception e) {
                // Also catches a missing "data", "msg" or "errno" key and any fastjson parse
                // failure, all reported with the same fixed text.
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new HomeRecommendProjectListEvent(msg, null));
            }
        }

    }
}
