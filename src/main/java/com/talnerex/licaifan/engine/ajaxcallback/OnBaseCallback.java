/*
 * Base callback for requests whose reply needs no payload: every outcome is posted as a
 * CommonEvent holding only the Message, with success, server time and, on server errors, the
 * message text and errno. Subclasses inherit both handlers and can reach the Message through the
 * protected field.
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
abstract public class OnBaseCallback extends AjaxCallBack<Object> {
	private Context ctx;
	/**
	 * Every post of this instance carries this one object, so fields that a path does not set keep
	 * their earlier values.
	 */
	protected Message msg;

	public OnBaseCallback(Context ctx) {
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
	 * Success is a status of "success"; otherwise "error" anywhere in the raw body marks an error.
	 * A body with neither, or a null body, posts nothing.
	 */
	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		L.i("test", "response----->" + response);
		if (response != null) {
			try {
				// Besides a body that is not JSON, a missing server_time, msg or errno also throws
				// and ends in the json parse error event.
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
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new CommonEvent(msg));
			}
		}
	}

}
