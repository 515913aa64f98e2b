/*
 * Measures the offset between the device clock and the server clock and stores it through
 * SPService for later use. onSuccess subtracts the server time, converted to milliseconds, from
 * the local time, and both handlers report the result as a CommonEvent on the default EventBus.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OnGetServerTimeCallback extends AjaxCallBack<Object>{
	private static final String TAG = "OnGetServerTimeCallback";
	private Context ctx=null;
	private Message msg;//通讯时返回信息的封装
	
	public OnGetServerTimeCallback(Context ctx){
		this.ctx=ctx;
		msg=new Message();
	}
	
	/**
	 * 请求失败时使用此方法，需要根据自己的业务需求写相应的处理方法
	 */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Lets AjaxCallBack run its own failure handling before this callback reports the error.
		super.onFailure(t, errorNo, strMsg);
		L.i(TAG, "error:"+strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new CommonEvent(msg));
	}

	/**
	 * 请求成功时使用此方法
	 */
	@Override
	public void onSuccess(Object t) {
		try {
			String response=(String)t;
			L.i(TAG, "response----->"+response);
			// Tests the raw text for "success" instead of reading a status field.
			if(response!=null&&response.contains("success")){
				// Sampled before parsing so the offset includes as little local processing time as
				// possible.
				long localTime=System.currentTimeMillis();//获取app当前系统时间
				JSONObject jsonObject=new JSONObject(response);
				long serverTime=jsonObject.getLong("server_time");
				// server_time is treated as seconds and scaled to milliseconds; e.g. local
				// 1,000,005,000 ms and server 1,000,000 s give 5000, the device running five
				// seconds ahead.
				long delTime=localTime-serverTime*1000;
				SPService spService=new SPService(ctx);
				spService.setDelTime(delTime);
				msg.setSuccess(true);
				msg.setServTime(serverTime);
			}else{
				msg.setSuccess(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.setSuccess(false);
		}
		// Posted after the try, so one event goes out whether storing succeeded, the check failed
		// or parsing threw.
		EventBus.getDefault().post(new CommonEvent(msg));
	}
}
