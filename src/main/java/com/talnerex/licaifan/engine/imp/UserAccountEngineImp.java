/*
 * Sends the app's account requests, from history and ledger queries to bank cards, withdrawals,
 * recharge, reminders, feedback and coupons, to paths under Api.BASE_URL. Most methods put the
 * caller's values into a HashMap and pass it to AjaxParamsTools for packaging: login-signed by
 * default, or with a stored public key for real-name checks, withdrawals and recharge. They then
 * post it with an operation-specific callback, so results reach callers through those callbacks or
 * EventBus events, never through return values. Three reminder-setting variants sign and send by
 * hand with Apache HttpClient or HttpURLConnection, using a shared stream reader. A static
 * packager builds the signed set itself.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;
import android.text.TextUtils;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.po.SecurityToken;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.UserAccountEngine;
import com.talnerex.licaifan.engine.ajaxcallback.OnAddBankCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnCommonCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetAccountFlowCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetAwardFlowCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetCouponCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetFrozenFlowCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetRechargeHistoryCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetTradeNoCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetUserAmountStatCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetUserRemindSettingsCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetWithdrawCashHistoryCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetWithdrawFeeCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnWithdrawCallback;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.event.WithdrawEvent;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserAccountEngineImp extends BaseEngine implements
		UserAccountEngine {

	/**
	 * Each of the five log queries below sends one caller value under the key min_id through the
	 * login-signed packager, posts it to its own path, and builds its callback from the same
	 * Context; nothing is returned, so results arrive only through that callback.
	 */
	@Override
	public void getRechargeHistory(Context context, String min_id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("min_id", min_id);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(
				context, map);
		fh.post(Api.BASE_URL + "appapi/rechargelog", params,
				new OnGetRechargeHistoryCallback(context));
	}

	@Override
	public void getWithdrawCashHistory(Context context, String min_id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("min_id", min_id);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(
				context, map);
		fh.post(Api.BASE_URL + "appapi/withdrawlog", params,
				new OnGetWithdrawCashHistoryCallback(context));
	}

	@Override
	public void getAccountFlow(Context ctx, String min_id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("min_id", min_id);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/accountlog", params, new OnGetAccountFlowCallback(
				ctx));
	}

	@Override
	public void getFrozenFlow(Context ctx, String min_id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("min_id", min_id);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/frozenlog", params, new OnGetFrozenFlowCallback(
				ctx));
	}

	@Override
	public void getAwardFlow(Context ctx, String min_id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("min_id", min_id);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/awardlog", params,
				new OnGetAwardFlowCallback(ctx));
	}


	/**
	 * The eight arguments are sent under the server's own keys, for example cnapsCode as "code"
	 * and idCard as "id_card"; the values go through the login-signed packager, not the public-key
	 * packager used by verifyRealName.
	 */
	@Override
	public void addBank(Context ctx, String bankName, String bankProvince,
			String bankCity, String bankArea, String bankAccount,
			String bankBranch, String cnapsCode, String idCard) {
		HashMap<String, String> map = new HashMap<>();
		map.put("bank", bankName);
		map.put("province", bankProvince);
		map.put("city", bankCity);
		map.put("area", bankArea);
		map.put("account", bankAccount);
		map.put("branch", bankBranch);
		map.put("code", cnapsCode);
		map.put("id_card", idCard);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/addbank", params,
				new OnAddBankCallback(ctx));
	}

	@Override
	public void verifyRealName(Context ctx, String realname, String idCard) {

		// The public key is read from SPService on every call; when it is absent the method
		// reports failure locally and sends no request.
		String pubkey = new SPService(ctx).getPubKey();
		if (pubkey == null) {
			L.i("test", "pubkey is null.");
			// The failure Message is posted as a CommonEvent, so listeners for that event learn of
			// the missing key; OnCommonCallback is never created on this path.
			Message message = new Message();
			message.setSuccess(false);
			message.setRspString("RSA public key not found exception.");
			message.setRspCode(-10010);
			EventBus.getDefault().post(new CommonEvent(message));
		} else {
			HashMap<String, String> paramsMap = new HashMap<>();
			paramsMap.put("realname", realname);
			paramsMap.put("id_card", idCard);
			// Name and ID number go through the packager that takes the public key, unlike the
			// login-signed calls in the rest of this class.
			AjaxParams params = AjaxParamsTools
					.packageParamsNeedLoginAndEncryRequest(ctx, paramsMap,
							pubkey);
			fh.post(Api.BASE_URL + "appapi/verifyrealname", params,
					new OnCommonCallback(ctx));
		}
	}

	@Override
	public void verifyMobile(Context ctx, String vcode) {
		HashMap<String, String> map = new HashMap<>();
		map.put("vcode", vcode);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/verifyphone", params,
				new OnCommonCallback(ctx));
	}

	@Override
	public void deleteBindBankCard(Context ctx, String accbank_id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("accbank_id", accbank_id);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/delbank", params,
				new OnCommonCallback(ctx));
	}

	/**
	 * Account id, amount and the from value are sent together; OnGetTradeNoCallback receives the
	 * reply.
	 */
	@Override
	public void getTradeNo(Context ctx, String accbank_id, String amount,
			String from) {
		HashMap<String, String> map = new HashMap<>();
		map.put("accbank_id", accbank_id);
		map.put("amount", amount);
		map.put("from", from);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/tradeno", params,
				new OnGetTradeNoCallback(ctx));
	}


	@Override
	public void withdraw(Context ctx, String accbank_id, String amount,
			String payPwd) {
		// As in verifyRealName, a missing key stops the request, but here the failure is posted as
		// a WithdrawEvent with null as its second argument.
		String pubkey = new SPService(ctx).getPubKey();
		if (pubkey == null) {
			L.i("test", "pubkey is null.");
			Message message = new Message();
			message.setSuccess(false);
			message.setRspString("RSA public key not found exception.");
			message.setRspCode(-10010);
			EventBus.getDefault().post(new WithdrawEvent(message, null));
		} else {
			HashMap<String, String> paramsMap = new HashMap<>();
			paramsMap.put("accbank_id", accbank_id);
			paramsMap.put("amount", amount);
			paramsMap.put("pay_pwd", payPwd);
			// The payment password travels only through the public-key packager, together with
			// account id and amount.
			AjaxParams params = AjaxParamsTools
					.packageParamsNeedLoginAndEncryRequest(ctx, paramsMap,
							pubkey);
			fh.post(Api.BASE_URL + "appapi/withdraw", params,
					new OnWithdrawCallback(ctx));
		}
	}

	@Override
	public void getWithdrawFee(Context ctx, String accbank_id, String amount) {
		HashMap<String, String> map = new HashMap<>();
		map.put("accbank_id", accbank_id);
		map.put("amount", amount);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/withdrawfee", params,
				new OnGetWithdrawFeeCallback(ctx));
	}

	/**
	 * These two queries pass null rather than a map because they carry no values of their own,
	 * only the login fields the packager adds.
	 */
	@Override
	public void getUserAmountStat(Context ctx) {
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				null);
		fh.post(Api.BASE_URL + "appapi/accountstat", params,
				new OnGetUserAmountStatCallback(ctx));
	}

	@Override
	public void getUserRemindSettings(Context ctx) {
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				null);
		fh.post(Api.BASE_URL + "appapi/remindsettings", params,
				new OnGetUserRemindSettingsCallback(ctx));
	}

	/**
	 * The whole reminder JSON is sent as one string value under "remind", not as separate fields.
	 */
	@Override
	public void setUserRemindSettings(Context ctx, String remindJsonStr) {
		HashMap<String, String> map = new HashMap<>();
		map.put("remind", remindJsonStr);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/setremind", params, new OnCommonCallback(ctx));
	}

	@Override
	public void feedback(Context ctx, String content) {
		HashMap<String, String> map = new HashMap<>();
		map.put("content", content);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/feedback", params, new OnCommonCallback(ctx));
	}

	/**
	 * Sends the reminder settings as a JSON body through Apache HttpClient, with the signed fields
	 * as members of the same JSON object; nothing reaches a callback or event, and every exception
	 * raised inside the try is printed and dropped.
	 */
	public void setUserRemindSettings1(Context c, String remindJsonStr) {
		HashMap<String, String> map = new HashMap<>();
		map.put("remind", remindJsonStr);
		// The stored token and salt are decrypted on each call; client_salt is the number from
		// calcServerTime turned into text, and that one value is both signed and sent.
		SecurityToken st = CommonTools.getSecurityToken(c);
		String access_token = CommonTools.decryptToken(c, st.getAccess_token());
		String access_salt = CommonTools.decryptToken(c, st.getAccess_salt());
		String client_salt = (CommonTools.calcServerTime(c) + "");

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("client_salt", client_salt);
		paramsMap.put("sys", "android");
		paramsMap.put("ver", "2.6.0");
		paramsMap.put("access_token", access_token);
		paramsMap.put("access_salt", access_salt);
		// The map built above holds only "remind", so the loop adds it to the signed set only when
		// remindJsonStr is neither null nor empty.
		if (map != null && map.size() > 0) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (!TextUtils.isEmpty(entry.getValue())) {
					paramsMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		// The signed string comes from getSignString over the five session fields plus remind; its
		// bytes are digested with SHA-1 and turned into text by bytes2Hex.
		String signStr = CommonTools.getSignString(paramsMap, false);
		String sign = CommonTools.bytes2Hex(CommonTools.encrypt(
				signStr.getBytes(), "SHA-1"));
		String uriAPI = Api.BASE_URL + "appapi/setremind";
		HttpPost httpRequst = new HttpPost(uriAPI);
		try {

			JSONObject postData = new JSONObject();
			postData.put("client_salt", client_salt);
			postData.put("sys", "android");
			postData.put("ver", "2.6.0");
			postData.put("access_token", access_token);
			postData.put("access_salt", access_salt);
			postData.put("sign", sign);
			// remind is parsed into a nested JSON object here although the sign covers it as a
			// string; text that is not valid JSON throws, the catch below prints it, and no
			// request goes out.
			postData.put("remind", new JSONObject(remindJsonStr));
			String str = postData.toString();
			StringEntity se = new StringEntity(str, "UTF-8");
			se.setContentEncoding("UTF-8");
			Header hh = new BasicHeader("Content-Type", "application/json");
			se.setContentType(hh);

			httpRequst.setEntity(se);
			L.i("test", "uri:" + httpRequst.getURI().toString());
			executeAndLog(httpRequst);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Sends the request and logs the body of a 200 reply; the client's connections are shut down after. */
	private void executeAndLog(HttpPost httpRequst) throws IOException {
		// A new client is built for every request, and the finally block shuts its connections
		// down even when execute throws; that IOException then reaches the caller's catch.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient
					.execute(httpRequst);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				L.i("test", "get result:" + result);

			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Sends the same seven signed fields as a URL-encoded form through Apache HttpClient, with
	 * remind as the raw JSON string, and prints the reply through executeAndLog.
	 */
	public void setUserRemindSettings2(Context c, String remindJsonStr) {

		HashMap<String, String> map = new HashMap<>();
		map.put("remind", remindJsonStr);
		SecurityToken st = CommonTools.getSecurityToken(c);
		String access_token = CommonTools.decryptToken(c, st.getAccess_token());
		String access_salt = CommonTools.decryptToken(c, st.getAccess_salt());
		String client_salt = (CommonTools.calcServerTime(c) + "");

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("client_salt", client_salt);
		paramsMap.put("sys", "android");
		paramsMap.put("ver", "2.6.0");
		paramsMap.put("access_token", access_token);
		paramsMap.put("access_salt", access_salt);
		if (map != null && map.size() > 0) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (!TextUtils.isEmpty(entry.getValue())) {
					paramsMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		String signStr = CommonTools.getSignString(paramsMap, false);
		String sign = CommonTools.bytes2Hex(CommonTools.encrypt(
				signStr.getBytes(), "SHA-1"));
		String uriAPI = Api.BASE_URL + "appapi/setremind";
		HttpPost httpRequst = new HttpPost(uriAPI);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("client_salt", client_salt));
		params.add(new BasicNameValuePair("sys", "android"));
		params.add(new BasicNameValuePair("ver", "2.6.0"));
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("access_salt", access_salt));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("remind", remindJsonStr));
		try {
			UrlEncodedFormEntity ue = new UrlEncodedFormEntity(params, "UTF-8");
			// Of these two calls the second one takes effect, since each sets the entity's
			// Content-Type.
			ue.setContentType("application/json");
			ue.setContentType("application/x-www-form-urlencoded ");
			httpRequst.setEntity(ue);
			L.i("test", "uri:" + httpRequst.getURI().toString());
			executeAndLog(httpRequst);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the session fields and sign in the query string and the raw reminder JSON as the
	 * request body through HttpURLConnection.
	 */
	public void setUserRemindSettings3(Context c, String remindJsonStr) {

		HashMap<String, String> map = new HashMap<>();
		map.put("remind", remindJsonStr);
		SecurityToken st = CommonTools.getSecurityToken(c);
		String access_token = CommonTools.decryptToken(c, st.getAccess_token());
		String access_salt = CommonTools.decryptToken(c, st.getAccess_salt());
		String client_salt = (CommonTools.calcServerTime(c) + "");

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("client_salt", client_salt);
		paramsMap.put("sys", "android");
		paramsMap.put("ver", "2.6.0");
		paramsMap.put("access_token", access_token);
		paramsMap.put("access_salt", access_salt);
		if (map != null && map.size() > 0) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (!TextUtils.isEmpty(entry.getValue())) {
					paramsMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		String signStr = CommonTools.getSignString(paramsMap, false);
		String sign = CommonTools.bytes2Hex(CommonTools.encrypt(
				signStr.getBytes(), "SHA-1"));
		// The URL ends with "remind=" and no value; the JSON itself is written to the body below.
		String uriAPI = Api.BASE_URL + "appapi/setremind" + "?client_salt=" + client_salt
				+ "&sys=" + "android" + "&ver="
				+ "2.6.0" + "&access_token=" + access_token
				+ "&access_salt=" + access_salt + "&sign=" + sign + "&remind=";

		try {
			// getBytes uses the platform default charset, and Content-Length is taken from this
			// same array, so the header matches the bytes written.
			byte[] data = remindJsonStr.getBytes();
			L.i("test", "-------param:" + remindJsonStr);
			URL url = new URL(uriAPI);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// Only the connect phase gets a 3000 ms limit; no read timeout is set.
			httpURLConnection.setConnectTimeout(3000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// setRequestProperty replaces the earlier value for the same key, so the request goes
			// out with application/json as its Content-Type.
			httpURLConnection.setRequestProperty("Content-Type",
					"application/json");
			httpURLConnection.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			try {
				OutputStream outputStream = httpURLConnection.getOutputStream();
				try {
					outputStream.write(data);
				} finally {
					// The body stream is closed before the reply is read, and disconnect in the
					// outer finally runs even when the write fails.
					outputStream.close();
				}
				// For error statuses getInputStream throws IOException, which the outer catch
				// prints, so only successful replies are read.
				String result = dealResponseResult(httpURLConnection.getInputStream());
				L.i("test", "result:" + result);
			} finally {
				httpURLConnection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a stream to its end and returns the bytes as a String, or null when a read fails; the
	 * stream is closed in every case.
	 */
	public static String dealResponseResult(InputStream inputStream) {
		String resultData = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			// Each read fills at most 1024 bytes and only the count returned is copied, so a
			// 2500-byte reply can arrive as 1024, 1024 and 452.
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The finally block still closes the stream before this null is returned.
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// new String(byte[]) decodes with the platform default charset, not with any charset named
		// in the reply.
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}

	/**
	 * Builds login-signed AjaxParams from the saved token, the server-time salt and the caller's
	 * map, or returns null when GlobalValues.isLogin is false.
	 */
	public static AjaxParams packageParamsNeedLoginStatus(Context context,
			HashMap<String, String> map) {
		AjaxParams params = null;
		// The empty branch leaves params null, so callers must check for null before posting.
		if (!GlobalValues.isLogin) {
		} else {
			SecurityToken st = CommonTools.getSecurityToken(context);
			String access_token = CommonTools.decryptToken(context,
					st.getAccess_token());
			String access_salt = CommonTools.decryptToken(context,
					st.getAccess_salt());
			// The salt is computed once, because the same text has to appear in the signed string
			// and in the sent fields.
			String client_salt = (CommonTools.calcServerTime(context) + "");
			HashMap<String, String> paramsMap = new HashMap<>();
			paramsMap.put("client_salt", client_salt);
			paramsMap.put("sys", "android");
			paramsMap.put("ver", "2.6.0");
			paramsMap.put("access_token", access_token);
			paramsMap.put("access_salt", access_salt);
			// Values that are null or empty are left out of the signature, and a map key such as
			// "sys" would replace the fixed value in the signed set.
			if (map != null && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					if (!TextUtils.isEmpty(entry.getValue())) {
						paramsMap.put(entry.getKey(), entry.getValue());
					}
				}
			}

			// The signature is computed before any AjaxParams exist, over the five session fields
			// plus the non-empty caller values.
			String signStr = CommonTools.getSignString(paramsMap, false);
			String sign = CommonTools.bytes2Hex(CommonTools.encrypt(
					signStr.getBytes(), "SHA-1"));

			L.i("test", "sign :" + sign);
			params = new AjaxParams();
			params.put("client_salt", client_salt);
			params.put("sys", "android");
			params.put("ver", "2.6.0");
			params.put("access_token", access_token);
			params.put("access_salt", access_salt);
			// This loop copies every entry, empty ones included, so with {"content": ""} the
			// request carries content with no value while the sign leaves it out.
			if (map != null && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
				}
			}
			// sign is added last and is never part of the string it was computed from.
			params.put("sign", sign);
		}
		return params;
	}

	/**
	 * The cid value is sent under login signing; OnCommonCallback receives the reply.
	 */
	@Override
	public void bindClientId(Context ctx, String cid) {
		HashMap<String, String> map = new HashMap<>();
		map.put("cid", cid);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/clientid", params,
				new OnCommonCallback(ctx));
	}

	/**
	 * Unlike the other methods, this one posts to the caller's callback; with no stored public key
	 * it posts a WithdrawEvent instead and never calls that callback.
	 */
	@Override
	public void getRechargeWebPage(Context ctx, String tradeno, String cardno,
			AjaxCallBack<Object> callback) {
		String pubkey = new SPService(ctx).getPubKey();
		if (pubkey == null) {
			L.i("test", "pubkey is null.");
			Message message = new Message();
			message.setSuccess(false);
			message.setRspString("RSA public key not found exception.");
			message.setRspCode(-10010);
			EventBus.getDefault().post(new WithdrawEvent(message, null));
		} else {
			// tradeno and card number are packaged with the public key, as in withdraw.
			HashMap<String, String> map = new HashMap<>();
			map.put("tradeno", tradeno);
			map.put("card_no", cardno);
			AjaxParams params = AjaxParamsTools
					.packageParamsNeedLoginAndEncryRequest(ctx, map, pubkey);
			fh.post(Api.BASE_URL + "appapi/recharge", params, callback);
		}
	}

	/**
	 * The order argument goes out under the key "status" and is also handed to OnGetCouponCallback
	 * together with the Context.
	 */
	@Override
	public void getCoupon(Context ctx, String amount, String project_id,
			String order) {
		HashMap<String, String> map = new HashMap<>();
		map.put("amount", amount);
		map.put("project_id", project_id);
		map.put("status", order);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,
				map);
		fh.post(Api.BASE_URL + "appapi/coupon", params, new OnGetCouponCallback(ctx,order));
	}

}
