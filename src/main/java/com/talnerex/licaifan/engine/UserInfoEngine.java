/*
 * Declares user identity calls: registration with its verify code, login, auto login and logout,
 * fetching user info, and password resets that use verify codes. getLocalUserInfo is the only
 * method that returns a value rather than void.
 */
package com.talnerex.licaifan.engine;

import android.content.Context;

import com.talnerex.licaifan.bean.po.UserInfoPo;

public interface UserInfoEngine {

	void register(Context context, String mobile, String password, String verifyCode, String realName, String idCard, String inviteCode, String email);

	void sendRegisterVerifyCode(final Context context, String mobile);

	void login(Context context,String username,String password);

	void sendUpdatePayPasswordVerifyCode(Context context);

	/**
	 * Resetting the pay password needs the verify code and the old password as well as the new
	 * one.
	 */
	void resetPayPassword(Context context, String verifyCode, String oldPassword, String newPassword);

	void sendForgottenLoginPasswordVerifyCode(Context context, String mobile);

	void resetLoginPassword(Context context, String verifyCode, String mobile,
			String newPassword);

	void updateLoginPassword(Context context, String oldPassword, String newPassword);

	void autoLogin(final Context context);

	UserInfoPo getLocalUserInfo(Context context);

	void getUserInfo(final Context context);

	void loginout(final Context context);

}
