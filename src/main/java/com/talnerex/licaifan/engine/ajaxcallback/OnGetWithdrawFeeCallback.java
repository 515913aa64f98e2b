/*
 * Reads the withdrawal fee from a response and posts it as a string in a WithdrawFeeEvent on
 * EventBus. Transport failures, error bodies and parse exceptions post the same event with a null
 * fee and a Message whose success flag is false.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.event.WithdrawFeeEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetWithdrawFeeCallback extends AjaxCallBack<Object> {
	
	/**
	 * One Message per instance, filled by whichever path runs and passed into the event.
	 */
	private Message msg;
	private Context ctx;

	public OnGetWithdrawFeeCallback(Context ctx){
		this.ctx = ctx;
		this.msg = new Message();
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test","error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new WithdrawFeeEvent(msg, null));
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String)t;
		L.i("test","response----->" + response);
		if(response != null){
			try {
				JSONObject jsonObject = new JSONObject(response);
				long server_time = jsonObject.getLong("server_time");
				String fee;
				// The status "success" first, then "error" in the raw body. Neither means no event.
				if("success".equals(jsonObject.optString("status"))){
					// getString turns a non-string value into its text, so a numeric data of 2.5
					// arrives as "2.5"; nothing here parses it further.
					fee = jsonObject.getString("data");
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new WithdrawFeeEvent(msg, fee));
				}else if(response.contains("error")){
					String msgString = jsonObject.getString("msg");
					// A missing "msg" or "errno" throws before any setter runs, so the event then
					// reports "json parse error." with no server code.
					int rspcode = jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					EventBus.getDefault().post(new WithdrawFeeEvent(msg, null));
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new WithdrawFeeEvent(msg, null));
			}

		}
	}

}
