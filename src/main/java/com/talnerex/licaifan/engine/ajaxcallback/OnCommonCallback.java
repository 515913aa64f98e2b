/*
 * Generic reply handler that reports each outcome as a CommonEvent carrying only a Message. That
 * Message holds success with the server time, a server error with its msg text and errno, or a
 * failure with the transport or parse error text. No data field is read, so a successful payload
 * is ignored.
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
 * 通用的回调
 */
public class OnCommonCallback extends AjaxCallBack<Object> {
	private Context ctx;
	/**
	 * One Message per instance, reused by every post, so values from an earlier call survive on
	 * paths that don't overwrite them.
	 */
	private Message msg;

	public OnCommonCallback(Context ctx) {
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
	 * A status of "success" is tested, then the raw body is searched for "error". A body matching
	 * neither, or a null body, posts no event.
	 */
	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		L.i("test", "response----->" + response);
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// 获取返回的服务器时间
				long server_time = jsonObject.getLong("server_time");
				// 请求成功
				if ("success".equals(jsonObject.optString("status"))) {
					msg.setSuccess(true);
					msg.setServTime(server_time);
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
				// A missing server_time, or a missing msg or errno on an error body, lands here
				// too.
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new CommonEvent(msg));
			}
		}
	}

}
