/*
 * Parses a list of HLF2InvestRecordItem from a response with fastjson and posts it in an
 * HLF2InvestRecordListEvent on EventBus. Transport failures, error bodies and parse exceptions
 * post the same event with a null list. In those cases the Message carries success false and a
 * text from the failure, the server, or "json parse error.".
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2InvestRecordItem;
import com.talnerex.licaifan.event.HLF2InvestRecordListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnHLF2GetInvestRecordListCallback extends AjaxCallBack<Object> {
	
	/**
	 * One Message per instance, filled by whichever path runs and handed to the event.
	 */
	private Message msg;
	private Context ctx;

	public OnHLF2GetInvestRecordListCallback(Context ctx){
		this.ctx = ctx;
		this.msg = new Message();
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// The failure text is the only detail kept; code and server time are left untouched.
		L.i("test","error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new HLF2InvestRecordListEvent(msg, null));
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String)t;
		L.i("test","response----->" + response);
		if(response != null){
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Read before the status check, so a body lacking "server_time" ends in the
				// parse-error event whatever its status.
				long server_time = jsonObject.getLong("server_time");
				String data;
				// A status of "success" is tested before "error" in the raw body. A body with
				// neither posts nothing.
				if("success".equals(jsonObject.optString("status"))){
					data = jsonObject.getString("data");
					// A malformed list throws before success is set, so subscribers never see
					// success true with a null list from this path.
					List<HLF2InvestRecordItem> infos = JSON.parseArray(data, HLF2InvestRecordItem.class); 
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new HLF2InvestRecordListEvent(msg, infos));
				}else if(response.contains("error")){
					// Both values are read before any setter, so a missing field leaves this
					// branch's updates unapplied and the catch reports a parse error.
					String msgString = jsonObject.getString("msg");
					int rspcode = jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					EventBus.getDefault().post(new HLF2InvestRecordListEvent(msg, null));
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new HLF2InvestRecordListEvent(msg, null));
			}

		}
	}

}
