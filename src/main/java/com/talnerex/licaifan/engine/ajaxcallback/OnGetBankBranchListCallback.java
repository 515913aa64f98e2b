/*
 * Converts the server reply for a bank-branch list into a BankBranchListEvent posted on the
 * default EventBus. A "success" status carries the "data" array parsed as BankBranchInfo objects
 * along with the server time. An error body carries the server's message text and "errno" code and
 * no list. Transport failures and JSON exceptions carry a failed Message with a fixed or
 * transport-supplied text. Each posted event shares the single Message this callback holds.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.BankBranchInfo;
import com.talnerex.licaifan.event.BankBranchListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetBankBranchListCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnGetBankBranchListCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // The failure event carries only strMsg; the response code and server time are not set
        // here.
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new BankBranchListEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Read before the status check, so a body without a numeric "server_time" always
                // ends in the catch.
                long server_time = jsonObject.getLong("server_time");
                // A status of "success" is tested before "error" is searched across the whole body,
                // so a body is treated as success only by its status.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<BankBranchInfo> infos = JSON.parseArray(data, BankBranchInfo.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new BankBranchListEvent(msg, infos));

                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new BankBranchListEvent(msg,null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new BankBranchListEvent(msg, null));
            }
        }

    }

}
