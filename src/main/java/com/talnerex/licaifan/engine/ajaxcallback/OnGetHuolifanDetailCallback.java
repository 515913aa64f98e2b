/*
 * Converts the reply to a detail request into a UserHLFDetailEvent on the default EventBus. Every
 * path that ends in a post fills the instance's single Message first: transport failure, a server
 * error body, a parse failure, or a success body. Only the success body also carries the parsed
 * UserHLFDetailInfo; the others carry null.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFDetailInfo;
import com.talnerex.licaifan.event.UserHLFDetailEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetHuolifanDetailCallback extends AjaxCallBack<Object> {


    private Context ctx;

    /**
     * Created once in the constructor and shared by every post this instance makes, so subscribers
     * receive this same object.
     */
    private Message msg;

    public OnGetHuolifanDetailCallback (Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserHLFDetailEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String)t;
        L.i("test", "response----->" + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // Read before the status test, so a body without a numeric server_time fails here
                // and ends in the parse-error event even when its status is success.
                long server_time = jsonObject.getLong("server_time");

                // The status "success" is checked first, then "error" in the raw body. A body with
                // neither posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    UserHLFDetailInfo rsp = JSON.parseObject(data, UserHLFDetailInfo.class);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserHLFDetailEvent(msg, rsp));
                } else if(response.contains("error")){
                    // A failing body that reaches this branch must carry both msg and errno. If
                    // either is missing, the getter throws and the catch posts the parse-error
                    // event instead.
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserHLFDetailEvent(msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserHLFDetailEvent(msg, null));

            }

        }
    }
}
