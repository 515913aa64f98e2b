/*
 * Posts the reply to a single transfer request as a TransferItemEvent on the default EventBus,
 * carrying a TransferInfo on success and null on every failure path. Transport failures first pass
 * through AjaxCallBack's own handler. Successful replies are parsed from data, and server errors
 * copy msg, errno and server_time into the shared Message.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.event.TransferItemEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetTransferItemCallback extends AjaxCallBack<Object>{
	private Context ctx=null;
	/**
	 * Shared by both handlers; each update is posted as the same object.
	 */
	private Message msg;//通讯时返回信息的封装
	
	public OnGetTransferItemCallback(Context ctx){
		this.ctx=ctx;
		msg=new Message();
	}
	
	/**
	 * 请求失败时使用此方法，需要根据自己的业务需求写相应的处理方法
	 */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Runs the base class failure handling before this callback reports the error.
		super.onFailure(t, errorNo, strMsg);
		L.i("test", "error:"+strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new TransferItemEvent(msg,null));
	}

	/**
	 * 请求成功时使用此方法
	 */
	@Override
	public void onSuccess(Object t) {
		// Cast outside the try, so a body of another type throws and posts no event.
		String response=(String)t;
		L.i("test", "response----->"+response);
		if(response!=null){
			try {
				JSONObject jsonObject=new JSONObject(response);
				// Read first; its absence sends every reply, successful or not, to the catch.
				long server_time=jsonObject.getLong("server_time");
				// Success is the status field; error matches a substring of the raw reply. If neither
				// appears, no event is posted, and a null response also posts nothing.
				if("success".equals(jsonObject.optString("status"))){
					String data=jsonObject.getString("data");
					// fastjson fills TransferInfo from the data object and throws into the catch
					// if it cannot map it.
					TransferInfo tran=JSON.parseObject(data, TransferInfo.class);
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new TransferItemEvent(msg,tran));
				}else if(response.contains("error")){
					// The server's own text and code are kept only when both keys exist; otherwise
					// the parse error text is used.
					String msgString=jsonObject.getString("msg");
					int rspcode=jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					EventBus.getDefault().post(new TransferItemEvent(msg,null));
				}
			} catch (Exception e) {
				// Catches any parsing or mapping failure and posts the fixed error text.
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new TransferItemEvent(msg,null));
			}
		}
	}
}
