/*
 * Handles the auto-login reply. A body without "error" is read as a LoginRsp and announced as a
 * successful AutoLoginEvent. Its tokens and salts are then AES-encrypted with a device-derived
 * key, Base64-encoded and written to the local lcf.db through FinalDb. Error bodies, transport
 * failures and any exception while parsing or storing post a failing event instead, and exceptions
 * also clear GlobalValues.isLogin. It never checks status or reads server_time.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.po.SecurityToken;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.event.AutoLoginEvent;
import com.talnerex.licaifan.security.utils.AESEncryCypher;
import com.talnerex.licaifan.security.utils.Base64;
import com.talnerex.licaifan.utils.DeviceInfoUtil;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 自动登录回调
 */
public class OnAutoLoginAndGetTokenCallback extends AjaxCallBack<Object> {
	private Context ctx;
	private Message msg;

	public OnAutoLoginAndGetTokenCallback(Context ctx) {
		this.ctx = ctx;
		msg = new Message();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		L.i("autologin", "error:" + strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		// The transport error number is kept as the response code on this path.
		msg.setRspCode(errorNo);
		EventBus.getDefault().post(new AutoLoginEvent(msg, null));
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		// 响应中含有token，不记录其内容
		L.i("autologin", "response----->received, length:" + (response != null ? response.length() : 0));
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);

				// 请求错误
				if (response.contains("error")) {
					// 返回的是是否请求成功，
					msg.setSuccess(false);
					// 获得服务器返回的错误信息
					msg.setRspString(jsonObject.getString("msg"));
					EventBus.getDefault().post(new AutoLoginEvent(msg, null));
				} else {
					// 从返回的json中获取到data字段
					String data = jsonObject.getString("data");
					// 用fastjson进行解析
					LoginRsp loginRsp = JSON.parseObject(data, LoginRsp.class);
					L.i("test", "token rsp received.");
					msg.setSuccess(true);
					// The success event goes out before the token is stored, so an exception in
					// encryptAndSaveToken makes the catch block post a second, failing event with
					// this same Message object.
					EventBus.getDefault().post(new AutoLoginEvent(msg, loginRsp));
					// 存储token和相关信息到本地
					encryptAndSaveToken(loginRsp);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Parsing and storage failures land here, and they also clear the global login flag.
				GlobalValues.isLogin = false;
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new AutoLoginEvent(msg, null));
			}
		}
	}

	// 加密token信息并存储到数据库中
	private void encryptAndSaveToken(LoginRsp loginRsp) {
		String enctyMD5InfoKey = DeviceInfoUtil.getInstance(ctx)
				.getEncryptedDeviceSrcInfo();
		L.i("test", "enctyMD5InfoKey generated.");
		SecurityToken st = new SecurityToken();
		// The fixed checkId set on the entity matches the where clause below, so the save updates
		// that SecurityToken row.
		st.setCheckId(10090);
		st.setAccess_token(Base64.encodeToString(AESEncryCypher.encrypt(
				loginRsp.getAccess_token(), enctyMD5InfoKey)));
		st.setAccess_salt(Base64.encodeToString(AESEncryCypher.encrypt(
				loginRsp.getAccess_salt(), enctyMD5InfoKey)));
		st.setRefresh_token(Base64.encodeToString(AESEncryCypher.encrypt(
				loginRsp.getRefresh_token(), enctyMD5InfoKey)));
		st.setRefresh_salt(Base64.encodeToString(AESEncryCypher.encrypt(
				loginRsp.getRefresh_salt(), enctyMD5InfoKey)));
		// Only the four token and salt strings are encrypted; expires_in and the save time are
		// stored plain, the time in whole seconds, so 12,345 ms becomes 12.
		st.setExpires_in(loginRsp.getExpires_in());
		st.setSaveTime((System.currentTimeMillis() / 1000));
		FinalDb fd = FinalDb.create(ctx, "lcf.db");
		fd.update(st, " checkId = 10090");
		L.i("test", "update success.");
		L.i("test", "size:"
				+ fd.findAll(SecurityToken.class).size());
	}

}
