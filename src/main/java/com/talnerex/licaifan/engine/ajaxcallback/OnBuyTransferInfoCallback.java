/*
 * Handles the reply for the buy-transfer confirmation page by building a ConfirmBuyTransferRsp
 * from the data object. future_gain becomes a map of ConfirmBuyTransferInfo, and all_interest,
 * discount, interest, payment and invest_amount_base are copied as strings. The result rides on a
 * ConfirBuyTransferEvent with a successful Message; error replies, transport failures and parse
 * errors post the event with a null response.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.ConfirmBuyTransferInfo;
import com.talnerex.licaifan.bean.vo.ConfirmBuyTransferRsp;
import com.talnerex.licaifan.event.ConfirBuyTransferEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/*
 * 购买债权的确认页面的回调
 */
public class OnBuyTransferInfoCallback extends AjaxCallBack<Object> {
	private Context ctx;
	private Message msg;

	public OnBuyTransferInfoCallback(Context ctx) {
		this.ctx = ctx;
		msg = new Message();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test", "error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new ConfirBuyTransferEvent(msg, null));
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		L.i("test", "response----->" + response);
		if (response != null) {
			try {
				// The outcome is a status of "success", else a search of the raw body for "error". A
				// body with neither posts nothing.
				JSONObject jsonObject = new JSONObject(response);
				// 获取返回的服务器时间
				long server_time = jsonObject.getLong("server_time");
				// 请求成功
				if ("success".equals(jsonObject.optString("status"))) {
					// 从返回的json中获取到data字段
					String data = jsonObject.getString("data");
					// 获得future_gain详细数据
					String mapData = new JSONObject(data)
							.getString("future_gain");
					// mapData is the JSON text of future_gain, since getString returns a nested
					// object as text.
					L.i("test", "mapData:" + mapData);
					// The anonymous TypeReference keeps the Map's generic key and value types, so
					// fastjson builds ConfirmBuyTransferInfo values for each entry.
					ConfirmBuyTransferRsp rsp = new ConfirmBuyTransferRsp();
					// 用fastjson进行解析
					Map<String, ConfirmBuyTransferInfo> map = JSON.parseObject(
							mapData,
							new TypeReference<Map<String, ConfirmBuyTransferInfo>>() {

							});
					rsp.setFuture_gain(map);
					// 设置其余返回字段
					rsp.setAll_interest((new JSONObject(data))
							.getString("all_interest"));
					// data is re-parsed for each field, and any one of these keys missing makes
					// getString throw, so the whole reply falls to the catch block and no partial
					// result is posted.
					rsp.setDiscount((new JSONObject(data))
							.getString("discount"));
					rsp.setInterest((new JSONObject(data))
							.getString("interest"));
					rsp.setPayment((new JSONObject(data))
							.getString("payment"));
					rsp.setInvest_amount_base((new JSONObject(data))
							.getString("invest_amount_base"));
					L.i("test", "callback data in map:" + map.size());
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault()
							.post(new ConfirBuyTransferEvent(msg, rsp));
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
					EventBus.getDefault()
							.post(new ConfirBuyTransferEvent(msg, null));
				}
			} catch (Exception e) {
				// Also reached when server_time is missing, so such replies post a failure even if
				// their status was success.
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new ConfirBuyTransferEvent(msg, null));
			}
		}
	}

}
