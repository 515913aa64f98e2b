/*
 * Each account call builds a key/value map and packs it with the fitting AjaxParamsTools method
 * (encrypted only, login only, or both). It posts the map through the inherited fh to a path under
 * Api.BASE_URL and hands the reply to a callback from engine.ajaxcallback. The encrypted calls
 * first read the public key from SPService and go on only when it is present. Login passwords pass
 * through CommonTools.encPassword; pay passwords do not. getLocalUserInfo and loginout work on
 * lcf.db alone and send nothing.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.po.PersonalBankInfoPo;
import com.talnerex.licaifan.bean.po.SecurityToken;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.UserInfoEngine;
import com.talnerex.licaifan.engine.ajaxcallback.OnAutoLoginAndGetTokenCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnCommonCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetUserInfoCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnLoginAndGetTokenCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnRegisterCallback;
import com.talnerex.licaifan.event.AutoLoginEvent;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.event.LoginEvent;
import com.talnerex.licaifan.event.RegisterEvent;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

/**
 * Register, login, passwords and the user's info. Requests that carry a password go RSA-encrypted;
 * without the server's public key they post the engine's failure event with -10010 at once.
 * The tokens and the user are kept in lcf.db (rows 10090 and 10091), as the callbacks store them.
 */
public class UserInfoEngineImp extends BaseEngine implements UserInfoEngine {

	/**
	 * Builds a new Message on every call, with success false and the code the screens get for a
	 * missing key; the log line is its only other effect.
	 */
	private static Message noPubKey() {
		L.i("test", "pubkey is null.");
		Message message = new Message();
		message.setSuccess(false);
		message.setRspString("RSA public key not found exception.");
		message.setRspCode(-10010);
		return message;
	}

	@Override
	public void register(Context context, String mobile, String password, String verifyCode, String realName,
			String idCard, String inviteCode, String email) {
		String pubkey = new SPService(context).getPubKey();
		if (pubkey == null) {
			EventBus.getDefault().post(new RegisterEvent(noPubKey(), null));
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		// Only the login password is transformed; the verify code, names, id card, invite code and
		// email go into the encrypted payload as given, null values included.
		map.put("password", CommonTools.encPassword(password));
		map.put("vcode", verifyCode);
		map.put("realname", realName);
		map.put("id_card", idCard);
		map.put("invite_code", inviteCode);
		map.put("email", email);
		AjaxParams params = AjaxParamsTools.packageParamsOnlyEncryRequest(context, map, pubkey);
		// The reply goes to OnRegisterCallback.
		fh.post(Api.BASE_URL + "appapi/register", params, new OnRegisterCallback(context));
	}

	@Override
	public void sendRegisterVerifyCode(Context context, String mobile) {
		// Shares sendEncrypted with the forgotten-password code request, so both report a missing
		// key as a CommonEvent rather than a RegisterEvent.
		sendEncrypted(context, "appapi/sendcode", "mobile", mobile);
	}

	@Override
	public void login(Context context, String username, String password) {
		String pubkey = new SPService(context).getPubKey();
		if (pubkey == null) {
			EventBus.getDefault().post(new LoginEvent(noPubKey(), null));
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("client_id", Constant.CLIENT_ID);
		map.put("client_secret", Constant.CLIENT_SECRET);
		// The password grant; autoLogin posts to the same appapi/login with the refresh grant
		// instead.
		map.put("grant_type", Constant.GRANT_TYPE_LOGIN);
		map.put("username", username);
		map.put("password", CommonTools.encPassword(password));
		AjaxParams params = AjaxParamsTools.packageParamsOnlyEncryRequest(context, map, pubkey);
		// The reply goes to OnLoginAndGetTokenCallback, one of the callbacks that store the
		// tokens.
		fh.post(Api.BASE_URL + "appapi/login", params, new OnLoginAndGetTokenCallback(context));
	}

	@Override
	public void sendUpdatePayPasswordVerifyCode(Context context) {
		// No key check: the request is signed with the stored tokens but not encrypted, so it goes
		// out without the public key.
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(context, null);
		fh.post(Api.BASE_URL + "appapi/sendpaypwdcode", params, new OnCommonCallback(context));
	}

	@Override
	public void resetPayPassword(Context context, String verifyCode, String oldPassword, String newPassword) {
		String pubkey = new SPService(context).getPubKey();
		if (pubkey == null) {
			EventBus.getDefault().post(new CommonEvent(noPubKey()));
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("vcode", verifyCode);
		// The pay passwords go as typed, without encPassword, inside the RSA-encrypted data.
		map.put("old_pay_password", oldPassword);
		map.put("new_pay_password", newPassword);
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(context, map, pubkey);
		fh.post(Api.BASE_URL + "appapi/resetpaypwd", params, new OnCommonCallback(context));
	}

	@Override
	public void sendForgottenLoginPasswordVerifyCode(Context context, String mobile) {
		sendEncrypted(context, "appapi/sendforgotpwdcode", "mobile", mobile);
	}

	@Override
	public void resetLoginPassword(Context context, String verifyCode, String mobile, String newPassword) {
		// Three pairs for sendEncrypted: mobile, the encPassword form of the new password, and
		// vcode.
		sendEncrypted(context, "appapi/resetforgotpwd", "mobile", mobile,
				"password", CommonTools.encPassword(newPassword), "vcode", verifyCode);
	}

	@Override
	public void updateLoginPassword(Context context, String oldPassword, String newPassword) {
		String pubkey = new SPService(context).getPubKey();
		if (pubkey == null) {
			EventBus.getDefault().post(new CommonEvent(noPubKey()));
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		// Both login passwords pass through encPassword, in the same form that login sends.
		map.put("old_password", CommonTools.encPassword(oldPassword));
		map.put("new_password", CommonTools.encPassword(newPassword));
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(context, map, pubkey);
		fh.post(Api.BASE_URL + "appapi/resetpwd", params, new OnCommonCallback(context));
	}

	/**
	 * Renews the stored tokens with the refresh token (grant_type refresh_token).
	 */
	@Override
	public void autoLogin(final Context context) {
		// The key is read first but tested after the token. With neither present, the event says
		// "token not found." and this method sets no rspCode, rather than sending -10010.
		String pubkey = new SPService(context).getPubKey();
		SecurityToken st = CommonTools.getSecurityToken(context);
		if (st == null) {
			Message message = new Message();
			message.setSuccess(false);
			message.setRspString("token not found.");
			EventBus.getDefault().post(new AutoLoginEvent(message, null));
			return;
		}
		if (pubkey == null) {
			EventBus.getDefault().post(new AutoLoginEvent(noPubKey(), null));
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("client_id", Constant.CLIENT_ID);
		map.put("client_secret", Constant.CLIENT_SECRET);
		map.put("grant_type", Constant.GRANT_TYPE_AUTO_LOGIN);
		// The stored values are the AES-encrypted Base64 strings the login callback wrote;
		// decryptToken turns them back before they are packed.
		map.put("refresh_token", CommonTools.decryptToken(context, st.getRefresh_token()));
		map.put("refresh_salt", CommonTools.decryptToken(context, st.getRefresh_salt()));
		AjaxParams params = AjaxParamsTools.packageParamsOnlyEncryRequest(context, map, pubkey);
		fh.post(Api.BASE_URL + "appapi/login", params, new OnAutoLoginAndGetTokenCallback(context));
	}

	/**
	 * The row OnGetUserInfoCallback keeps (checkId 10091) with its cards, or null before the first
	 * myinfo reply.
	 */
	@Override
	public UserInfoPo getLocalUserInfo(Context context) {
		FinalDb fd = FinalDb.create(context, "lcf.db");
		List<UserInfoPo> infos = fd.findAll(UserInfoPo.class);
		// Only the first row is looked at; without the 10091 mark the method returns null even
		// when rows exist.
		if (infos != null && infos.size() > 0 && infos.get(0).getCheckId() == 10091) {
			// the cards stored beside it (the table holds the signed-in user's only)
			infos.get(0).setAccount_banks(fd.findAll(PersonalBankInfoPo.class));
			return infos.get(0);
		}
		return null;
	}

	@Override
	public void getUserInfo(final Context context) {
		// Login status only, no encryption, so there is no key check.
		AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(context, null);
		fh.post(Api.BASE_URL + "appapi/myinfo", params, new OnGetUserInfoCallback(context));
	}

	/**
	 * Local only: the tokens, the user and the bank rows go, the old screens are logged out.
	 */
	@Override
	public void loginout(final Context context) {
		// Only the boolean flag of clfconstant.GlobalValues drops. Nothing is sent to the server,
		// and the public key in SPService is kept for the next login.
		GlobalValues.isLogin = false;
		FinalDb fd = FinalDb.create(context, "lcf.db");
		fd.deleteAll(SecurityToken.class);
		fd.deleteAll(UserInfoPo.class);
		fd.deleteAll(PersonalBankInfoPo.class);
	}

	/**
	 * Encrypted without login; reply as CommonEvent.
	 */
	private void sendEncrypted(Context context, String path, String... kv) {
		String pubkey = new SPService(context).getPubKey();
		if (pubkey == null) {
			EventBus.getDefault().post(new CommonEvent(noPubKey()));
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		// kv is read in pairs and a trailing unpaired value is dropped: ("mobile", m, "vcode")
		// gives the map one entry, mobile to m.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		AjaxParams params = AjaxParamsTools.packageParamsOnlyEncryRequest(context, map, pubkey);
		fh.post(Api.BASE_URL + path, params, new OnCommonCallback(context));
	}
}
