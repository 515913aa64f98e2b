/*
 * Parses a detail response into one HLF2Detail with fastjson and posts it in an HLF2DetailEvent on
 * EventBus. On a transport failure, an error body or any parse exception, the event carries null
 * and a Message marked unsuccessful.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2Detail;
import com.talnerex.licaifan.event.HLF2DetailEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnHLF2GetDetailCallback extends AjaxCallBack<Object> {
	
	/**
	 * Shared by every path of this instance; the posted event receives this same object.
	 */
	private Message msg;
	private Context ctx;

	public OnHLF2GetDetailCallback(Context ctx){
		this.ctx = ctx;
		this.msg = new Message();
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Transport failures fill only the success flag and text; response code and server time
		// keep whatever the Message held.
		L.i("test","error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new HLF2DetailEvent(msg, null));
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String)t;
		L.i("test","response----->" + response);
		if(response != null){
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A missing or non-numeric "server_time" throws here, so even a success body then
				// yields the parse-error event.
				long server_time = jsonObject.getLong("server_time");
				String data;
				// A status of "success" first, then "error" in the raw body. Neither means no event.
				if("success".equals(jsonObject.optString("status"))){
					data = jsonObject.getString("data");
					// parseObject runs before setSuccess(true), so bad detail JSON reaches the
					// catch with the flag never set to true.
					HLF2Detail info = JSON.parseObject(data, HLF2Detail.class); 
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new HLF2DetailEvent(msg, info));
				}else if(response.contains("error")){
					String msgString = jsonObject.getString("msg");
					int rspcode = jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					EventBus.getDefault().post(new HLF2DetailEvent(msg, null));
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new HLF2DetailEvent(msg, null));
			}

		}
	}

}
