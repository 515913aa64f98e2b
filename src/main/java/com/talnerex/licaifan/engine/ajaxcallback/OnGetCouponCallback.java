/*
 * Handles the reply to a coupon request and posts a CouponManagerEvent on the default EventBus. On
 * a "success" status it parses "data" into CouponInfo objects. It then stores the status string
 * the caller passed in as the Message's response code, so subscribers can tell which coupon
 * category the list belongs to. Error bodies, transport failures and parse exceptions post the
 * event with a failed Message and a null list.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.event.CouponManagerEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetCouponCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;
    /**
     * The coupon status the request was made for; it is only read when echoing a code back on
     * success.
     */
    private String status;

    public OnGetCouponCallback(Context ctx, String status) {
        this.ctx = ctx;
        this.status = status;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new CouponManagerEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);
        // The try here encloses the null check as well; a null body still posts no event.
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-numeric "server_time" throws, so the event reports a parse
                // error before the status is looked at.
                long server_time = jsonObject.getLong("server_time");
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<CouponInfo> list = JSON.parseArray(data, CouponInfo.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);

                    // 把请求的状态作为响应码传回
                    if ("1".equals(status)) {
                        msg.setRspCode(1);
                    } else if ("2".equals(status)) {
                        msg.setRspCode(2);
                    } else if ("3".equals(status)) {
                        msg.setRspCode(3);
                    } else {
                        // Any other value, including null, maps to 0. For example, a status of "2"
                        // gives code 2, while "5" gives 0.
                        msg.setRspCode(0);
                    }

                    EventBus.getDefault().post(new CouponManagerEvent(msg, list));

                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new CouponManagerEvent(msg,null));
                }
            }
        } catch (Exception e) {
            // Catches failures from key reads and from fastjson parsing, all reported with the
            // same fixed text.
            e.printStackTrace();
            //json解析出错
            msg.setSuccess(false);
            msg.setRspString("json parse error.");
            EventBus.getDefault().post(new CouponManagerEvent(msg, null));
        }



    }
}
