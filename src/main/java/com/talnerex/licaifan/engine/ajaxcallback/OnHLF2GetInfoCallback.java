/*
 * Parses an info response into a single HLF2Info with fastjson and posts it in an HLF2InfoEvent on
 * EventBus. Every failing outcome posts the same event type with a null payload. The Message's
 * success flag and text tell subscribers which outcome occurred.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2Info;
import com.talnerex.licaifan.event.HLF2InfoEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnHLF2GetInfoCallback extends AjaxCallBack<Object> {
	
	/**
	 * Written by all paths and passed as is into the posted event.
	 */
	private Message msg;
	private Context ctx;

	public OnHLF2GetInfoCallback(Context ctx){
		this.ctx = ctx;
		this.msg = new Message();
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test","error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		// Only strMsg is carried; the response code and server time are not set on this path.
		EventBus.getDefault().post(new HLF2InfoEvent(msg, null));
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String)t;
		L.i("test","response----->" + response);
		if(response != null){
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Required before either branch, so its absence sends even a success body to the
				// catch.
				long server_time = jsonObject.getLong("server_time");
				String data;
				// A status of "success" first, then "error" in the raw body. Neither means no event.
				if("success".equals(jsonObject.optString("status"))){
					data = jsonObject.getString("data");
					// Parsed ahead of the setters; if fastjson throws, the catch sets success
					// false and the text "json parse error.".
					HLF2Info info = JSON.parseObject(data, HLF2Info.class); 
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new HLF2InfoEvent(msg, info));
				}else if(response.contains("error")){
					String msgString = jsonObject.getString("msg");
					int rspcode = jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					EventBus.getDefault().post(new HLF2InfoEvent(msg, null));
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new HLF2InfoEvent(msg, null));
			}

		}
	}

}
