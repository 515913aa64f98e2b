/*
 * Handles the reply to an invest-log request and posts a UserHLFInvestLogListEvent on the default
 * EventBus. Success bodies carry the list one level down, inside data.records, and are unwrapped
 * before fastjson maps them to UserHLFInvestLogInfo items. Failures post the instance's Message
 * with a null list.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFInvestLogInfo;
import com.talnerex.licaifan.event.UserHLFInvestLogListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 获取投资日志
 */
public class OnGetInvestLogCallback extends AjaxCallBack<Object> {

	private Context ctx;

	/**
	 * One Message per instance, filled by the path that runs and passed inside the posted event.
	 */
	private Message msg;

	public OnGetInvestLogCallback(Context ctx) {
		this.ctx = ctx;
		msg = new Message();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
		EventBus.getDefault().post(new UserHLFInvestLogListEvent(msg,null));
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String)t;
		L.i("test", "response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                long server_time = jsonObject.getLong("server_time");

                // A status of "success", then a substring match for error on the raw body. A body
                // with neither posts no event.
                if ("success".equals(jsonObject.optString("status"))) {
                    // getString returns the data object as JSON text, which is parsed again on the
                    // next line.
                    String data = jsonObject.getString("data");
                    // 列表外面还有一层json数据，取其中的records
                    data = new JSONObject(data).getString("records");
                    // list form json
                    List<UserHLFInvestLogInfo> list = JSON.parseArray(data, UserHLFInvestLogInfo.class);
                    // Example: data {"records":[]} gives an empty list posted as success, while
                    // data without records throws and the catch posts the parse-error event.
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserHLFInvestLogListEvent(msg, list));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    // Server time and errno are copied so subscribers can show the server's code;
                    // a missing field sends control to the catch.
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserHLFInvestLogListEvent(msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserHLFInvestLogListEvent(msg, null));

            }

        }
	}
}
