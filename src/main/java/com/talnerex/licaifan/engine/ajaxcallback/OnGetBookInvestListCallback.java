/*
 * Handles the reply to a book-invest list request and posts a BookInvestListEvent on the default
 * EventBus. A "success" status yields the "data" array parsed as BookInvestInfo objects plus the
 * server time. A body containing "error" yields the server's "msg" and "errno" with no list.
 * Transport failures and JSON exceptions yield a failed Message and a null list. The single
 * Message held by the callback is mutated and posted on every path.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.BookInvestInfo;
import com.talnerex.licaifan.event.BookInvestListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetBookInvestListCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;

    public OnGetBookInvestListCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Transport failures pass only strMsg on; errorNo is logged nowhere and not stored.
        L.i("test", "error:" + strMsg);

        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new BookInvestListEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-numeric "server_time" throws here, so no branch below runs and
                // the catch reports a parse error.
                long server_time = jsonObject.getLong("server_time");
                // The status is checked first; optString returns an empty string when "status" is
                // absent, which falls through to the "error" test.
                if ("success".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.getString("data");
                    List<BookInvestInfo> infos = JSON.parseArray(data, BookInvestInfo.class);

                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new BookInvestListEvent(msg, infos));

                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");

                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);

                    EventBus.getDefault().post(new BookInvestListEvent(msg,null));
                }
            } catch (Exception e) {
                // Failures in any key read or in fastjson parsing end here with the fixed text
                // "json parse error.".
                e.printStackTrace();
                //json解析出错
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new BookInvestListEvent(msg, null));
            }
        }

    }

}
