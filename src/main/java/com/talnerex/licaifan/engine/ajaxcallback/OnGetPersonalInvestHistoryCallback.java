/*
 * Turns the reply to a personal investment history request into a UserInvestHistoryEvent posted on
 * the default EventBus. On success the event carries the list parsed from the data field; every
 * failure path passes null instead. onFailure handles transport errors, and onSuccess parses the
 * JSON body into the same Message before posting.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserInvestHistory;
import com.talnerex.licaifan.event.UserInvestHistoryEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetPersonalInvestHistoryCallback extends AjaxCallBack<Object>{
	private Context ctx=null;
	/**
	 * One Message per callback instance, mutated by whichever handler runs and posted by
	 * reference, so values from an earlier call remain unless overwritten.
	 */
	private Message msg;//通讯时返回信息的封装
	
	public OnGetPersonalInvestHistoryCallback(Context ctx){
		this.ctx=ctx;
		msg=new Message();
	}
	
	/**
	 * 请求失败时使用此方法，需要根据自己的业务需求写相应的处理方法
	 */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test", "error:"+strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new UserInvestHistoryEvent(msg,null));
	}

	/**
	 * 请求成功时使用此方法
	 */
	@Override
	public void onSuccess(Object t) {
		// The cast sits outside the try, so a body that is not a String throws out of this method
		// and no event is posted.
		String response=(String)t;
		L.i("test", "response----->"+response);
		if(response!=null){
			try {
				JSONObject jsonObject=new JSONObject(response);
				// Read before the status check: a reply without server_time lands in the catch and
				// is reported as a parse error even when its status is success.
				long server_time=jsonObject.getLong("server_time");
				// Success is the status field; error matches the raw text. A reply with neither
				// posts nothing.
				if("success".equals(jsonObject.optString("status"))){
					String data=jsonObject.getString("data");
					// fastjson maps each element of the data array onto UserInvestHistory; data
					// that cannot be parsed that way throws into the catch branch.
					List<UserInvestHistory> uihs=JSON.parseArray(data, UserInvestHistory.class);
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new UserInvestHistoryEvent(msg,uihs));
				}else if(response.contains("error")){
					// Both msg and errno must be present; if either is missing the reply is
					// reported as a parse error instead.
					String msgString=jsonObject.getString("msg");
					int rspcode=jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					EventBus.getDefault().post(new UserInvestHistoryEvent(msg,null));
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new UserInvestHistoryEvent(msg,null));
			}
		}
	}
}
