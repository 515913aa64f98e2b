/*
 * Turns the HTTP result of a transfer-list request into an EventBus event, choosing one of four
 * event and item types by the typeCode given at construction. The HTTP layer calls onFailure or
 * onSuccess. Both fill the Message held by the instance, then call choosePostErrorEvent or
 * choosePostSuccessEvent. The error path posts with a null list, and the success path posts the
 * items fastjson parsed from "data". A typeCode outside 1 to 4 posts nothing on any path.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.TransferKZRInfo;
import com.talnerex.licaifan.bean.vo.TransferYRGInfo;
import com.talnerex.licaifan.bean.vo.TransferYZRInfo;
import com.talnerex.licaifan.bean.vo.TransferZRZInfo;
import com.talnerex.licaifan.event.UserTransferKZRListEvent;
import com.talnerex.licaifan.event.UserTransferYRGListEvent;
import com.talnerex.licaifan.event.UserTransferYZRListEvent;
import com.talnerex.licaifan.event.UserTransferZRZListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetUserTransferCallback extends AjaxCallBack<Object> {
	
	/**
	 * One Message per instance; every path writes into it, and this same object goes into
	 * whichever event is posted.
	 */
	private Message msg;
	private Context ctx;
	/**
	 * Read by both dispatch methods: 1 posts KZR events, 2 ZRZ, 3 YZR, 4 YRG.
	 */
	private int typeCode;

	public OnGetUserTransferCallback(Context ctx, int typeCode){
		this.ctx = ctx;
		this.typeCode = typeCode;
		this.msg = new Message();
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test","error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		choosePostErrorEvent();
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String)t;
		L.i("test","response----->" + response);
		if(response != null){
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Read before the status check, so a body without a numeric "server_time" goes to
				// the catch even when it reports success.
				long server_time = jsonObject.getLong("server_time");
				String data;
				// The branch comes from a status of "success", tested first, then a substring match
				// for "error" on the whole body; a body with neither posts nothing.
				if("success".equals(jsonObject.optString("status"))){
					data = jsonObject.getString("data");
					msg.setSuccess(true);
					msg.setServTime(server_time);
					// Success is set true before the list is parsed, so a fastjson failure in the
					// dispatcher reaches the catch, which flips it back to false and posts an
					// error event of the same type.
					choosePostSuccessEvent(data);
				}else if(response.contains("error")){
					// Both fields are read before any setter runs, so a missing "msg" or "errno"
					// reaches the catch with nothing from this branch set.
					String msgString = jsonObject.getString("msg");
					int rspcode = jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					choosePostErrorEvent();
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				choosePostErrorEvent();
			}

		}
	}
	
	private void choosePostErrorEvent(){
		switch (typeCode) {
		case 1:
			L.i("test","post kzr error event.");
			EventBus.getDefault().post(new UserTransferKZRListEvent(msg, null));
			break;
		case 2:
			EventBus.getDefault().post(new UserTransferZRZListEvent(msg, null));
			break;
		case 3:
			EventBus.getDefault().post(new UserTransferYZRListEvent(msg, null));
			break;
		case 4:
			EventBus.getDefault().post(new UserTransferYRGListEvent(msg, null));
			break;
		default:
			
			break;
		}
	}
	
	private void choosePostSuccessEvent(String data){
		switch (typeCode) {
		case 1:
			L.i("test","post kzr event.");
			List<TransferKZRInfo> kzrList = JSON.parseArray(data, TransferKZRInfo.class); 
			EventBus.getDefault().post(new UserTransferKZRListEvent(msg, kzrList));
			break;
		case 2:
			List<TransferZRZInfo> zrzList = JSON.parseArray(data, TransferZRZInfo.class); 
			EventBus.getDefault().post(new UserTransferZRZListEvent(msg, zrzList));
			break;
		case 3:
			L.i("test","post yzr event.");
			List<TransferYZRInfo> yzrList = JSON.parseArray(data, TransferYZRInfo.class); 
			EventBus.getDefault().post(new UserTransferYZRListEvent(msg, yzrList));
			break;
		case 4:
			L.i("test","post yrg event.");
			List<TransferYRGInfo> yrgList = JSON.parseArray(data, TransferYRGInfo.class); 
			EventBus.getDefault().post(new UserTransferYRGListEvent(msg, yrgList));
			break;
		default:
			break;
		}
	}

}
