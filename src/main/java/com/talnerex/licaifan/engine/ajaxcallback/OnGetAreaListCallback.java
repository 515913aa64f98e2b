/*
 * Handles the reply to an area-list request. On a "success" status it parses the "data" array into
 * AreaInfo objects and replaces every stored AreaInfoPo row with them. Only then does it post an
 * AreaListEvent carrying the list. Server errors, transport failures and any exception while
 * parsing or storing post the same event type with a failed Message and a null list. One Message
 * is created per callback instance, and that same object travels in every event the instance
 * posts.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.po.AreaInfoPo;
import com.talnerex.licaifan.bean.vo.AreaInfo;
import com.talnerex.licaifan.event.AreaListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetAreaListCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnGetAreaListCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new AreaListEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        // The cast and the log run before the try block, so only problems after this point are
        // turned into a failed event.
        String response = (String) t;
        L.i("test", "response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getLong throws when "server_time" is absent or not numeric, so such a body
                // reaches the catch and reports a parse error even when its status is "success".
                long server_time = jsonObject.getLong("server_time");
                // Tests the status field: a body whose status is "success" takes this branch,
                // and it is checked before "error" in the raw text.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<AreaInfo> infos = JSON.parseArray(data, AreaInfo.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    // 把区域数据写入到数据库 (stored first: subscribers read it through AreaInfoDao)
                    handleAreaInfo(infos);
                    EventBus.getDefault().post(new AreaListEvent(msg, infos));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new AreaListEvent(msg,null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new AreaListEvent(msg, null));
            }
        }

    }

    /**
     * Replaces the whole table rather than merging: an empty list leaves it empty, and each row is
     * written by its own save call.
     */
    private void handleAreaInfo(List<AreaInfo> infos) {
        // Opens the database named "area.db" in the app's private files directory.
        FinalDb fd = FinalDb.create(ctx, ctx.getFilesDir().getAbsolutePath(), "area.db");
        //先清空数据库
        fd.deleteAll(AreaInfoPo.class);

        //再依次插入数据
        for (AreaInfo i : infos) {
            AreaInfoPo p = new AreaInfoPo();
            p.setArea_id(i.getArea_id());
            p.setLevel(i.getLevel());
            p.setName(i.getName());
            p.setParent(i.getParent());
            fd.save(p);
        }
    }
}
