/*
 * Turns the reply to an invest-record request into a UserHLFInvestRecordListEvent on the default
 * EventBus. The same Message instance is filled and posted on every path. The event carries a list
 * of UserHLFInvestRecordItem only when the status is success, and null in every other case.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFInvestRecordItem;
import com.talnerex.licaifan.event.UserHLFInvestRecordListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取活利返投资记录回调
 */
public class OnGetHuolifanInvestRecordListCallback extends AjaxCallBack<Object> {

    private Context ctx;

    private Message msg;

    public OnGetHuolifanInvestRecordListCallback (Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserHLFInvestRecordListEvent(msg,null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String)t;
        L.i("test", "response----->" + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // A missing or non-numeric server_time throws before any branch is chosen, so even
                // a success body then posts only the parse-error event.
                long server_time = jsonObject.getLong("server_time");

                // The status "success" is tested first. A body matching neither test posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    // list form json
                    List<UserHLFInvestRecordItem> list = JSON.parseArray(data,UserHLFInvestRecordItem.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserHLFInvestRecordListEvent(msg, list));
                } else if(response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    // getInt throws if errno is missing or not a number. In that case the catch
                    // overwrites the failure text with the parse-error text before posting.
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserHLFInvestRecordListEvent(msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserHLFInvestRecordListEvent(msg, null));

            }

        }
    }
}
