/*
 * Turns the reply to an add-bank-card request into one AddBankEvent on the default EventBus,
 * carrying a Message and, only on success, the AddBankRsp parsed from the data field. Transport
 * failures, server error replies and unreadable bodies post the event with success false and no
 * response object.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AddBankRsp;
import com.talnerex.licaifan.event.AddBankEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/*
 * 添加银行卡的回调
 */
public class OnAddBankCallback extends AjaxCallBack<Object> {
	private Context ctx;
	/**
	 * One Message is built per callback and every post from this instance carries that same
	 * object, so a field left unset on a path keeps whatever an earlier call wrote into it.
	 */
	private Message msg;

	public OnAddBankCallback(Context ctx) {
		this.ctx = ctx;
		msg = new Message();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test", "error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new AddBankEvent(msg, null));
	}

	/**
	 * The outcome comes from a status of "success", then from searching the raw body for "error".
	 * A body with neither posts no event, and a null body posts nothing.
	 */
	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		L.i("test", "response----->" + response);
		if (response != null) {
			try {
				// A missing or non-numeric server_time throws here, so even an error body without
				// it ends in the catch block's json parse error event.
				JSONObject jsonObject = new JSONObject(response);
				// 获取返回的服务器时间
				long server_time = jsonObject.getLong("server_time");
				// 请求成功
				if ("success".equals(jsonObject.optString("status"))) {
					// 从返回的json中获取到data字段
					String data = jsonObject.getString("data");
					AddBankRsp rsp = JSON.parseObject(data, AddBankRsp.class);
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new AddBankEvent(msg, rsp));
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
					EventBus.getDefault().post(new AddBankEvent(msg, null));
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new AddBankEvent(msg, null));
			}
		}
	}

}
