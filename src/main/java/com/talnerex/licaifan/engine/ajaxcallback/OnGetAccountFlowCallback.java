/*
 * Handles the account flow reply. The data field must be a JSON array, which fastjson turns into a
 * list of AccountFlowInfo posted with a successful Message in an AccountFlowEvent. Server errors
 * carry msg and errno, and transport failures or unreadable bodies post a failure, all with a null
 * list.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.AccountFlowInfo;
import com.talnerex.licaifan.event.AccountFlowEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/*
 * 交易明细获取回调
 */
public class OnGetAccountFlowCallback extends AjaxCallBack<Object> {
	private Context ctx;
	/**
	 * One Message, reused by each post of this instance.
	 */
	private Message msg;

	public OnGetAccountFlowCallback(Context ctx) {
		this.ctx = ctx;
		msg = new Message();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test", "error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new AccountFlowEvent(msg, null));
	}

	/**
	 * The outcome comes from a status of "success", then from searching the raw body for "error".
	 * A body with neither, or a null body, posts nothing.
	 */
	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		L.i("test", "response----->" + response);
		if (response != null) {
			try {
				// For example {"server_time":7,"status":"error","msg":"m","errno":4} skips the
				// first branch and, because the body contains "error", posts m with code 4 and
				// success false.
				JSONObject jsonObject = new JSONObject(response);
				// 获取返回的服务器时间
				long server_time = jsonObject.getLong("server_time");
				// 请求成功
				if ("success".equals(jsonObject.optString("status"))) {
					// 从返回的json中获取到data字段
					String data = jsonObject.getString("data");
					// 解析Json为列表
					List<AccountFlowInfo> list = JSON.parseArray(data,
							AccountFlowInfo.class);
					msg.setSuccess(true);
					msg.setServTime(server_time);
					// An empty data array gives an empty list, which is still posted as a success.
					EventBus.getDefault().post(new AccountFlowEvent(msg, list));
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
					EventBus.getDefault().post(new AccountFlowEvent(msg, null));
				}
			} catch (Exception e) {
				// A missing server_time, data, msg or errno ends here with success false and a
				// null list.
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new AccountFlowEvent(msg, null));
			}
		}
	}
}
