/*
 * Handles the reply to buying a transferred claim and posts a CommonEvent. On success the
 * Message's rspString holds the url from the data object rather than a message text. Errors carry
 * the server msg and errno, and transport or parse failures carry their own text, all with success
 * false.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/*
 * 购买债权的回调
 */
public class OnBuyTransferCallback extends AjaxCallBack<Object> {
	private Context ctx;
	private Message msg;

	public OnBuyTransferCallback(Context ctx) {
		this.ctx = ctx;
		msg = new Message();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test", "error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new CommonEvent(msg));
	}

	/**
	 * A status of "success" is tested before "error" in the raw body. A body with neither posts no
	 * event.
	 */
	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		L.i("test", "response----->" + response);
		if (response != null) {
			try {
				// getString on the data object yields its JSON text, which is parsed again to
				// reach url; a data value without url, or a missing server_time, throws into the
				// catch block.
				JSONObject jsonObject = new JSONObject(response);
				// 获取返回的服务器时间
				long server_time = jsonObject.getLong("server_time");
				// 请求成功
				if ("success".equals(jsonObject.optString("status"))) {
					// 从返回的json中获取到data字段
					String data = jsonObject.getString("data");
					// 获得data数据中的url
					String url = new JSONObject(data).getString("url");
					msg.setSuccess(true);
					msg.setServTime(server_time);
					// rspString 存放url
					msg.setRspString(url);
					// Subscribers must read rspString as the url only when success is true.
					EventBus.getDefault().post(new CommonEvent(msg));
					// 请求错误
				} else if (response.contains("error")) {
					// 获得服务器返回的错误信息
					String msgString = jsonObject.getString("msg");
					// 获得服务器返回的错误码
					int rspcode = jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					EventBus.getDefault().post(new CommonEvent(msg));
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new CommonEvent(msg));
			}
		}
	}

}
