/*
 * Turns the reply to a transfer-list request into a TransferListEvent on the default EventBus. The
 * event carries a list of TransferInfo on success and null otherwise. The afinal client calls
 * onFailure on a transport error and onSuccess with the body. Both handlers fill the single
 * Message held in msg and post it.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.event.TransferListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetTransferListCallback extends AjaxCallBack<Object> {
    private Message msg;
    private Context ctx;

    public OnGetTransferListCallback(Context ctx) {
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new TransferListEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);


        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Read with getLong before the status test, so a reply without server_time, even
                // an error reply, throws and is posted by the catch below as a parse error.
                long server_time = jsonObject.getLong("server_time");

                // A status of "success", tried before "error" in the raw body; a body with neither
                // posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<TransferInfo> trans = JSON.parseArray(data, TransferInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new TransferListEvent(msg, trans));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new TransferListEvent(msg, null));
                }

            } catch (Exception e) {
                // Any exception in the try, whether from org.json or from fastjson's parseArray,
                // ends here with the fixed text in place of a server message.
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new TransferListEvent(msg, null));
            }
        }

    }

}
