/*
 * Parses the reply to a record-list request and posts one of four event types, picked by the type
 * given to the constructor: 0, 1, 2 and 3 map to the JXZ, ZRZ, YZR and YWC record-list events.
 * onFailure, onSuccess and the catch all fill the shared Message and then call switchErrorEvent or
 * switchSuccessEvent, which alone do the posting. A type outside 0 to 3 posts nothing on any path.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2RecordItem;
import com.talnerex.licaifan.event.UserHLFRecordListJXZEvent;
import com.talnerex.licaifan.event.UserHLFRecordListYWCEvent;
import com.talnerex.licaifan.event.UserHLFRecordListYZREvent;
import com.talnerex.licaifan.event.UserHLFRecordListZRZEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取活利返投资记录回调
 */
public class OnGetHuolifanRecordListCallback extends AjaxCallBack<Object> {

    /**
     * Fixed at construction. It selects the event class and, on success, is copied into the
     * Message's response code.
     */
    private int type;
    private Context ctx;

    private Message msg;

    public OnGetHuolifanRecordListCallback (Context ctx,int type){
        this.ctx = ctx;
        this.type = type;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        switchErrorEvent();
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String)t;
        L.i("test", "response----->" + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                long server_time = jsonObject.getLong("server_time");

                // Branch chosen by a status of "success" first, then by substring search for
                // "error" over the raw body. A body with neither posts nothing.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    // list form json
                    List<HLF2RecordItem> list = JSON.parseArray(data,HLF2RecordItem.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    // On success the response code carries the list type, so a subscriber can read
                    // which type produced the list. On the error branch it holds errno instead.
                    msg.setRspCode(type);
                    switchSuccessEvent(list);
                } else if(response.contains("error")){
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    switchErrorEvent();
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                switchErrorEvent();

            }

        }
    }

    /**
     * Posts the event for this type with a null list, using the Message as the failing path left
     * it. Example: type 1 posts UserHLFRecordListZRZEvent(msg, null).
     */
    private void switchErrorEvent(){
        switch (type){
            case 0:
                EventBus.getDefault().post(new UserHLFRecordListJXZEvent(msg,null));
                break;
            case 1:
                EventBus.getDefault().post(new UserHLFRecordListZRZEvent(msg,null));
                break;
            case 2:
                EventBus.getDefault().post(new UserHLFRecordListYZREvent(msg,null));
                break;
            case 3:
                EventBus.getDefault().post(new UserHLFRecordListYWCEvent(msg,null));
                break;
            default:
                break;
        }
    }

    /**
     * Same type mapping as switchErrorEvent, but it passes the parsed list. Example: type 3 with
     * two parsed items posts UserHLFRecordListYWCEvent(msg, list) holding both items.
     */
    private void switchSuccessEvent(List<HLF2RecordItem> list){
        switch (type){
            case 0:
                EventBus.getDefault().post(new UserHLFRecordListJXZEvent(msg,list));
                break;
            case 1:
                EventBus.getDefault().post(new UserHLFRecordListZRZEvent(msg,list));
                break;
            case 2:
                EventBus.getDefault().post(new UserHLFRecordListYZREvent(msg,list));
                break;
            case 3:
                EventBus.getDefault().post(new UserHLFRecordListYWCEvent(msg,list));
                break;
            default:
                break;
        }
    }
}
