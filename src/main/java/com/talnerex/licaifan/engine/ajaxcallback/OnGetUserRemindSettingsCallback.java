/*
 * Handles the reply to a remind-settings request. On success it parses an NSAllInfo, saves a
 * compact copy through SPService, then posts a RemindSettingsEvent on the default EventBus;
 * failures post the event with null. Saving happens in handleData before the event, so an
 * exception there is reported as a parse error and the success event is not posted.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.NSAllInfo;
import com.talnerex.licaifan.event.RemindSettingsEvent;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetUserRemindSettingsCallback extends AjaxCallBack<Object> {
    private Message msg;
    private Context ctx;

    public OnGetUserRemindSettingsCallback(Context ctx) {
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new RemindSettingsEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);


        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Required before branching; a missing value throws into the catch.
                long server_time = jsonObject.getLong("server_time");

                // A status of "success" first, then a raw substring test for "error"; a body with
                // neither posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    NSAllInfo info = JSON.parseObject(data, NSAllInfo.class);
                    // Runs before msg is marked successful, so if it throws, the success flag
                    // stays unset and only the catch's event goes out.
                    handleData(info);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new RemindSettingsEvent(msg, info));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new RemindSettingsEvent(msg, null));
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new RemindSettingsEvent(msg, null));
            }
        }

    }

    // 保存提醒设置数据到sp
    private void handleData(NSAllInfo info) {
        // 本地保存用户提醒设置，格式（Msg-Sms）
        StringBuilder sb = new StringBuilder();
        // Ten values are joined by dashes in a fixed order: msg then sms for recharge, withdraw,
        // consume, invest and repay. Position is all that tells them apart, so this order is the
        // stored format. With recharge msg 1 and sms 0, the string starts 1-0-. A null group
        // throws a NullPointerException, which the catch in onSuccess handles.
        sb.append(info.getRecharge().getMsg()).append("-")
                .append(info.getRecharge().getSms()).append("-")
                .append(info.getWithdraw().getMsg()).append("-")
                .append(info.getWithdraw().getSms()).append("-")
                .append(info.getConsume().getMsg()).append("-")
                .append(info.getConsume().getSms()).append("-")
                .append(info.getInvest().getMsg()).append("-")
                .append(info.getInvest().getSms()).append("-")
                .append(info.getRepay().getMsg()).append("-")
                .append(info.getRepay().getSms());

        SPService sp = new SPService(ctx);
        sp.setRemind(sb.toString());
    }
}
