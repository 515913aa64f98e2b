/*
 * Parses a list of HLF2RecordItem and posts it as one of four event types chosen by the type given
 * at construction: 0 JXZ, 1 ZRZ, 2 YZR, 3 YWC. onSuccess and onFailure fill the instance's
 * Message. switchSuccessEvent or switchErrorEvent then posts it with the list or with null. Any
 * other type posts nothing on either path.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2RecordItem;
import com.talnerex.licaifan.event.UserHLFRecordListJXZEvent;
import com.talnerex.licaifan.event.UserHLFRecordListYWCEvent;
import com.talnerex.licaifan.event.UserHLFRecordListYZREvent;
import com.talnerex.licaifan.event.UserHLFRecordListZRZEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnHLF2GetRecordListCallback extends AjaxCallBack<Object> {
	
	private Message msg;
	private Context ctx;
	/**
	 * Selects the event type in both switch methods and, on success, is also passed to subscribers
	 * through the Message's response code.
	 */
	private int type;

	public OnHLF2GetRecordListCallback(Context ctx, int type){
		this.ctx = ctx;
		this.type = type;
		this.msg = new Message();
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Only the failure text is carried; the response code is not set here, so it does not hold
		// type on this path.
		L.i("test","error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		switchErrorEvent();
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String)t;
		L.i("test","response----->" + response);
		if(response != null){
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Read before the status check, so a missing "server_time" sends even a success
				// body to the catch and the error event.
				long server_time = jsonObject.getLong("server_time");
				String data;
				// A status of "success" first, then "error" in the raw body. Neither means no event.
				if("success".equals(jsonObject.optString("status"))){
					data = jsonObject.getString("data");
					// Parsed before any setter, so a fastjson failure reaches the catch and
					// switchErrorEvent with success false.
					List<HLF2RecordItem> infos = JSON.parseArray(data, HLF2RecordItem.class); 
					msg.setSuccess(true);
					msg.setServTime(server_time);
					// The response code slot carries type to subscribers: with type 2, a success
					// sets rspCode 2 and posts UserHLFRecordListYZREvent. On the error branch the
					// same slot holds errno, so its meaning depends on the success flag.
					msg.setRspCode(type); // 传递type
					switchSuccessEvent(infos);
				}else if(response.contains("error")){
					String msgString = jsonObject.getString("msg");
					int rspcode = jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					switchErrorEvent();
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				switchErrorEvent();
			}

		}
	}
	
	/**
	 * Called from onFailure, the error branch and the catch; posts the event for type with a null
	 * list.
	 */
	private void switchErrorEvent() {
		switch (type) {
		case 0:
			EventBus.getDefault().post(new UserHLFRecordListJXZEvent(msg, null));
			break;
		case 1:
			EventBus.getDefault().post(new UserHLFRecordListZRZEvent(msg, null));
			break;
		case 2:
			EventBus.getDefault().post(new UserHLFRecordListYZREvent(msg, null));
			break;
		case 3:
			EventBus.getDefault().post(new UserHLFRecordListYWCEvent(msg, null));
			break;
		default:
			break;
		}
		
	}

	/**
	 * Posts the parsed list in the event for type; reached only after success and rspCode are set.
	 */
	private void switchSuccessEvent(List<HLF2RecordItem> list) {
		switch (type) {
		case 0:
			EventBus.getDefault().post(new UserHLFRecordListJXZEvent(msg, list));
			break;
		case 1:
			EventBus.getDefault().post(new UserHLFRecordListZRZEvent(msg, list));
			break;
		case 2:
			EventBus.getDefault().post(new UserHLFRecordListYZREvent(msg, list));
			break;
		case 3:
			EventBus.getDefault().post(new UserHLFRecordListYWCEvent(msg, list));
			break;
		default:
			break;
		}
	}

}
