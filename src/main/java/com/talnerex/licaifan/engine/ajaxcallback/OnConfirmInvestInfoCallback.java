package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.InvestConfirmInfo;
import com.talnerex.licaifan.bean.vo.InvestInfo;
import com.talnerex.licaifan.event.ConfirmInvestEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/*
 * 投资确认页面获取相关信息回调
 */
public class OnConfirmInvestInfoCallback extends AjaxCallBack<Object> {
	private Context ctx;
	/**
	 * One Message is reused for every event this instance posts, so earlier fields remain unless
	 * overwritten.
	 */
	private Message msg;

	public OnConfirmInvestInfoCallback(Context ctx) {
		this.ctx = ctx;
		msg = new Message();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test", "error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new ConfirmInvestEvent(msg, null));
	}

	/**
	 * The outcome is chosen by the status "success", then by "error" in the raw body. A body with
	 * neither posts nothing, and server_time is required on both paths.
	 */
	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		L.i("test", "response----->" + response);
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// 获取返回的服务器时间
				long server_time = jsonObject.getLong("server_time");
				// 请求成功
				if ("success".equals(jsonObject.optString("status"))) {
					String data = jsonObject.getString("data");
					// 获取投资确认信息
					InvestConfirmInfo in = JSON.parseObject(data,
							InvestConfirmInfo.class);
					// The first pay_list entry is logged only when the list has one.
					if (in.getPay_list() != null && !in.getPay_list().isEmpty()) {
						L.i("test", "info :==>" + ((InvestInfo) in.getPay_list().get(0)).getInterest());
					}
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new ConfirmInvestEvent(msg, in));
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
					EventBus.getDefault().post(new ConfirmInvestEvent(msg, null));
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new ConfirmInvestEvent(msg, null));
			}
		}
	}
}
