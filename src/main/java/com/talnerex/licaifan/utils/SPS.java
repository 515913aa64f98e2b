/*
 * Stores and reads app and user settings through SPUtils, always passing the application context
 * from Global and one fixed key per setter and getter pair, taken from Constant or written as a
 * literal. Each getter passes a default of the same type its setter writes and casts the result
 * back, so a key never written yields that default: false, "", 0L, 0, or true for the two
 * visibility getters. The login and pay-need flags also keep a copy in GlobalValues, where -1
 * means not yet set in this process. Pairs from setDelTime onward name SPUtils.APP_SP_FILE_NAME
 * explicitly; earlier pairs use the overload without a file name.
 */
package com.talnerex.licaifan.utils;

import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.constant.GlobalValues;

/**
 * Holds no fields of its own; all state lives in SPUtils storage, plus the two GlobalValues
 * caches.
 */
public class SPS { 

	/**
	 * The getter defaults to false, so before this is first called getIsFirstIn reports false.
	 */
	public static void setFirstIn(boolean bool){
		SPUtils.put(Global.getContext(), Constant.IS_FIRST_IN, bool);
	}
	
	public static boolean getIsFirstIn(){
		// The cast to primitive boolean unboxes whatever SPUtils returns, relying on the Boolean
		// default when the key is absent.
		boolean bool = (boolean) SPUtils.get(Global.getContext(), Constant.IS_FIRST_IN, false);
		return bool;
	}
	
	/**
	 * The cache is written before storage, so getIsLogIn in this process sees the new value at
	 * once. For example, setIsLogIn(true) sets isLogin to 1 and stores true.
	 */
	public static void setIsLogIn(boolean flag){
		GlobalValues.isLogin = flag ? 1 : 0;
		SPUtils.put(Global.getContext(), Constant.IS_LOG_IN, flag);
	}
	
	public static boolean getIsLogIn(){
		// -1 is the "not cached" sentinel; any other value answers without reading storage. A
		// storage read here does not fill the cache, so until setIsLogIn runs each call reads
		// storage.
		if (GlobalValues.isLogin != -1) {
			return GlobalValues.isLogin == 1 ? true : false;
		}
		boolean flag = (boolean) SPUtils.get(Global.getContext(), Constant.IS_LOG_IN, false);
		return flag;
	}
	/**
	 * Access token, access salt, refresh token and refresh salt are four independent keys. Writing
	 * one leaves the others untouched, so callers must update them together.
	 */
	public static void setAccessToken(String token){
		SPUtils.put(Global.getContext(), Constant.ACCESS_TOKEN, token);
	}
	
	/**
	 * An empty string means no token was stored, or that an empty one was written; the two cases
	 * look the same.
	 */
	public static String getAccessToken(){
		String token = (String) SPUtils.get(Global.getContext(), Constant.ACCESS_TOKEN, "");
		return token;
	}
	
	public static void setAccessSalt(String salt){
		SPUtils.put(Global.getContext(), Constant.ACCESS_SALT, salt);
	}
	
	public static String getAccessSalt(){
		String salt = (String) SPUtils.get(Global.getContext(), Constant.ACCESS_SALT, "");
		return salt;
	}
	
	public static void setRefreshToken(String token){
		SPUtils.put(Global.getContext(), Constant.REFRESH_TOKEN, token);
	}
	
	public static String getRefreshToken(){
		String token = (String) SPUtils.get(Global.getContext(), Constant.REFRESH_TOKEN, "");
		return token;
	}
	
	public static void setRefreshSalt(String salt){
		SPUtils.put(Global.getContext(), Constant.REFRESH_SALT, salt);
	}
	
	public static String getRefreshSalt(){
		String salt = (String) SPUtils.get(Global.getContext(), Constant.REFRESH_SALT, "");
		return salt;
	}
	
	/**
	 * The ForOldDevice keys hold a second, separate token and salt set. Nothing here copies values
	 * between it and the main set above.
	 */
	public static void setAccessTokenForOldDevice(String accessTokenOldDevice){
		SPUtils.put(Global.getContext(), Constant.ACCESS_TOKEN_FOR_OLD_DEVICE, accessTokenOldDevice);
	}
	
	public static String getAccessTokenForOldDevice(){
		String token = (String) SPUtils.get(Global.getContext(), Constant.ACCESS_TOKEN_FOR_OLD_DEVICE, "");
		return token;
	}
	
	public static void setAccessSaltForOldDevice(String accessSaltOldDevice){
		SPUtils.put(Global.getContext(), Constant.ACCESS_SALT_FOR_OLD_DEVICE, accessSaltOldDevice);
	}
	
	public static String getAccessSaltForOldDevice(){
		String salt = (String) SPUtils.get(Global.getContext(), Constant.ACCESS_SALT_FOR_OLD_DEVICE, "");
		return salt;
	}
	
	public static void setRefreshTokenForOldDevice(String refreshTokenOldDevice){
		SPUtils.put(Global.getContext(), Constant.REFRESH_TOKEN_FOR_OLD_DEVICE, refreshTokenOldDevice);
	}
	
	public static String getRefreshTokenForOldDevice(){
		String token = (String) SPUtils.get(Global.getContext(), Constant.REFRESH_TOKEN_FOR_OLD_DEVICE, "");
		return token;
	}
	
	public static void setRefreshSaltForOldDevice(String refreshSaltOldDevice){
		SPUtils.put(Global.getContext(), Constant.REFRESH_SALT_FOR_OLD_DEVICE, refreshSaltOldDevice);
	}
	
	public static String getRefreshSaltForOldDevice(){
		String salt = (String) SPUtils.get(Global.getContext(), Constant.REFRESH_SALT_FOR_OLD_DEVICE, "");
		return salt;
	}
	
	public static void setMobile(String phone){
		SPUtils.put(Global.getContext(), Constant.MOBILE, phone);
	}
	
	public static String getMobile(){
		String phone = (String) SPUtils.get(Global.getContext(), Constant.MOBILE, "");
		return phone;
	}
	
	//设置Access有效时长
	public static void setExpiresIn(long expires){
		SPUtils.put(Global.getContext(), Constant.EXPIRES_IN, expires);
	}
	
	//获取expired_in时长
	public static long getExpiresIn(){
		// With no stored value the 0L default comes back, so 0 means unset.
		long expires_in = (long) SPUtils.get(Global.getContext(), Constant.EXPIRES_IN, 0L);
		return expires_in;
	}
	
	//保存accresstoken和reftrechtooken的时间
	public static void setSaveTime(long time){
		SPUtils.put(Global.getContext(), Constant.SAVE_TIME, time);
	}
	
	//获取接口返回的AccessToken和RefreshToken保存的时间
	public static long getSaveTime(){
		long save_time = (long) SPUtils.get(Global.getContext(), Constant.SAVE_TIME, 0L);
		return save_time;
	}
	
	//免费提现次数
	public static void setFreeTimes(String times){
		SPUtils.put(Global.getContext(), Constant.FREE_WITHDRAW_AMOUNT, times);
	}
	
	//获取免费提现次数
	public static String getFreeTimes(){
		String free = (String) SPUtils.get(Global.getContext(), Constant.FREE_WITHDRAW_AMOUNT, "");
		return free;
	}
	
	
	//新手标记
	public static void setNewHander(boolean hander){
		SPUtils.put(Global.getContext(), Constant.NEW_HANDER, hander);
	}
	
	//获取新手标记
	public static boolean getIsNewHander(){
		boolean hander = (boolean) SPUtils.get(Global.getContext(), Constant.NEW_HANDER, false);
		return hander;
	}

	/**
	 * Profile values from here down are plain Strings with an "" default, written and returned as
	 * given with no parsing or checking.
	 */
	public static void setUserId(String userId) {
		SPUtils.put(Global.getContext(), Constant.USER_ID, userId);
	}

	public static String getUserId() {
		String user_id = (String)SPUtils.get(Global.getContext(), Constant.USER_ID, "");
		return user_id;
	}

	public static void setUserName(String username) {
		SPUtils.put(Global.getContext(), Constant.USER_NAME, username);
	}

	public static String getUserName() {
		String username = (String)SPUtils.get(Global.getContext(), Constant.USER_NAME, "");
		return username;
	}

	public static void setLevel(String level) {
		SPUtils.put(Global.getContext(), Constant.LEVEL, level);
	}

	public static String getLevel() {
		String level = (String)SPUtils.get(Global.getContext(), Constant.LEVEL, "");
		return level;
	}

	public static void setLevelUrl(String level_url) {
		SPUtils.put(Global.getContext(), Constant.LEVEL_URL, level_url);
	}

	public static String getLevelUrl() {
		String level_url = (String)SPUtils.get(Global.getContext(), Constant.LEVEL_URL, "");
		return level_url;
	}

	public static void setIconUrl(String icon_url) {
		SPUtils.put(Global.getContext(), Constant.ICON_URL, icon_url);
	}

	public static String getIconUrl() {
		String icon_url = (String)SPUtils.get(Global.getContext(), Constant.ICON_URL, "");
		return icon_url;
	}

	public static void setScore(String score) {
		SPUtils.put(Global.getContext(), Constant.SCORE, score);
	}

	public static String getScore() {
		String score = (String)SPUtils.get(Global.getContext(), Constant.SCORE, "");
		return score;
	}


	public static void setGender(String gender) {
		SPUtils.put(Global.getContext(), Constant.GENDER, gender);
	}

	public static String getGender() {
		String gender = (String)SPUtils.get(Global.getContext(), Constant.GENDER, "");
		return gender;
	}

	public static void setRealName(String realname) {
		SPUtils.put(Global.getContext(), Constant.REAL_NAME, realname);
	}

	public static String getRealName() {
		String realname = (String)SPUtils.get(Global.getContext(), Constant.REAL_NAME, "");
		return realname;
	}

	/**
	 * Money-like values are kept as text, so their format is whatever the caller wrote; getters do
	 * no number conversion.
	 */
	public static void setBalance(String balance) {
		SPUtils.put(Global.getContext(), Constant.BALANCE, balance);
	}

	public static String getBalance() {
		String balance = (String)SPUtils.get(Global.getContext(), Constant.BALANCE, "");
		return balance;
	}

	public static void setAward(String award) {
		SPUtils.put(Global.getContext(), Constant.AWARD, award);
	}

	public static String getAward() {
		String award = (String)SPUtils.get(Global.getContext(), Constant.AWARD, "");
		return award;
	}

	public static void setAmount(String amount) {
		SPUtils.put(Global.getContext(), Constant.AMOUNT, amount);
	}

	public static String getAmount() {
		String amount = (String)SPUtils.get(Global.getContext(), Constant.AMOUNT, "");
		return amount;
	}

	public static void setPaidInterest(String paidInterest) {
		SPUtils.put(Global.getContext(), Constant.PAID_INTEREST, paidInterest);
	}

	public static String getPaidInterest() {
		String paid_interest = (String)SPUtils.get(Global.getContext(), Constant.PAID_INTEREST, "");
		return paid_interest;
	}

	/**
	 * The key constant is spelled FRONZEN; renaming it would orphan values already saved under the
	 * old key.
	 */
	public static void setFrozen(String frozen) {
		SPUtils.put(Global.getContext(), Constant.FRONZEN, frozen);
	}

	public static String getFrozen() {
		String frozen = (String)SPUtils.get(Global.getContext(), Constant.FRONZEN, "");
		return frozen;
	}

	public static void setWithdrawAmount(String withdrawAmount) {
		SPUtils.put(Global.getContext(), Constant.WITHDRAW_AMOUNT, withdrawAmount);
	}

	public static String getWithdrawAmount() {
		String withdrawAmount = (String)SPUtils.get(Global.getContext(), Constant.WITHDRAW_AMOUNT, "");
		return withdrawAmount;
	}

	public static void setAuthMobile(String authMobile) {
		SPUtils.put(Global.getContext(), Constant.AUTH_MOBILE, authMobile);
	}

	public static String getAuthMobile() {
		String auth_mobile = (String)SPUtils.get(Global.getContext(), Constant.AUTH_MOBILE, "");
		return auth_mobile;
	}

	public static void setAuthEmail(String authEmail) {
		SPUtils.put(Global.getContext(), Constant.AUTH_EMAIL, authEmail);
	}

	public static String getAuthEmail() {
		String auth_email = (String)SPUtils.get(Global.getContext(), Constant.AUTH_EMAIL, "");
		return auth_email;
	}

	public static void setAuthIdentify(String authIdentify) {
		SPUtils.put(Global.getContext(), Constant.AUTH_IDENTIFY, authIdentify);
	}

	public static String getAuthIdentify() {
		String auth_idetify = (String)SPUtils.get(Global.getContext(), Constant.AUTH_IDENTIFY, "");
		return auth_idetify;
	}

	public static void setCardExists(String cardExists) {
		SPUtils.put(Global.getContext(), Constant.CARD_EXISTS, cardExists);
	}

	public static String getCardExists() {
		String card_exists = (String)SPUtils.get(Global.getContext(), Constant.CARD_EXISTS, "");
		return card_exists;
	}

	public static void setCardPendingAuth(String cardPendingAuth) {
		SPUtils.put(Global.getContext(), Constant.CARD_PENDING_AUTH, cardPendingAuth);
	}

	public static String getCardPendingAuth() {
		String card_pending_auth = (String)SPUtils.get(Global.getContext(), Constant.CARD_PENDING_AUTH, "");
		return card_pending_auth;
	}

	public static void setCardDenyDays(String cardDenyDays) {
		SPUtils.put(Global.getContext(), Constant.CARD_DENY_DAYS, cardDenyDays);
	}

	public static String getCardDenyDays() {
		String card_deny_days = (String)SPUtils.get(Global.getContext(), Constant.CARD_DENY_DAYS, "");
		return card_deny_days;
	}

	public static void setUnpaidCapital(String unpaidCapital) {
		SPUtils.put(Global.getContext(), Constant.UNPAID_CAPITAL, unpaidCapital);
	}

	public static String getUnpaidCapital() {
		String unpain_capital = (String)SPUtils.get(Global.getContext(), Constant.UNPAID_CAPITAL, "");
		return unpain_capital;
	}

	public static void setUnpaidInterest(String unpaidInterest) {
		SPUtils.put(Global.getContext(), Constant.UNPAID_INTEREST, unpaidInterest);
	}

	public static String getUnpaidInterest() {
		String unpaid_interest = (String)SPUtils.get(Global.getContext(), Constant.UNPAID_INTEREST, "");
		return unpaid_interest;
	}

	/**
	 * Key constant HUOLIFAN_AMONUT is used as it stands by both this setter and its getter.
	 */
	public static void setHuolifanAmount(String huolifanAmount) {
		SPUtils.put(Global.getContext(), Constant.HUOLIFAN_AMONUT, huolifanAmount);
	}

	public static String getHuolifanAmount() {
		String huolifan_amonut = (String)SPUtils.get(Global.getContext(), Constant.HUOLIFAN_AMONUT, "");
		return huolifan_amonut;
	}

	public static void setYesterdayInterest(String yesterdayInterest) {
		SPUtils.put(Global.getContext(), Constant.YESTERDAY_INTEREST, yesterdayInterest);
	}

	public static String getYesterdayInterest() {
		String yesterday_interest = (String)SPUtils.get(Global.getContext(), Constant.YESTERDAY_INTEREST, "");
		return yesterday_interest;
	}

	public static void setIdcard(String idcard) {
		SPUtils.put(Global.getContext(), Constant.IDCARD, idcard);
	}

	public static String getIdcard() {
		String idcard = (String)SPUtils.get(Global.getContext(), Constant.IDCARD, "");
		return idcard;
	}

	public static void setHeadUrl(String headUrl) {
		SPUtils.put(Global.getContext(), Constant.HEAD_URL, headUrl);
	}

	/**
	 * This getter sits before its setter, and getHeadUrl follows below; each pair still shares a
	 * single key.
	 */
	public static String getCoupon_cnt() {
		String coupon_cnt = (String)SPUtils.get(Global.getContext(), Constant.COUPON_CNT, "");
		return coupon_cnt;
	}

	public static void setCoupon_cnt(String coupon_cnt) {
		 SPUtils.put(Global.getContext(), Constant.COUPON_CNT,coupon_cnt);
	}

	public static String getHeadUrl() {
		String head_url = (String)SPUtils.get(Global.getContext(), Constant.HEAD_URL, "");
		return head_url;
	}




	//imei
	public static void setIMEI(String imei){
		SPUtils.put(Global.getContext(), Constant.IMEI, imei);
	}
	public static String getIMEI() {
		String imei = (String) SPUtils.get(Global.getContext(), Constant.IMEI, "");
		return imei;
	}

	//user info flag
	public static void  setHasUserInfo(boolean userInfo){
		SPUtils.put(Global.getContext(), Constant.HAS_USER_INFO, userInfo);
	}
	/**
	 * Unlike the other boolean getters this returns a boxed Boolean, so callers that unbox it rely
	 * on the false default when the key is absent.
	 */
	public static Boolean getHasUserInfo(){
		Boolean hasUserInfo=  (Boolean) SPUtils.get(Global.getContext(), Constant.HAS_USER_INFO,false);
		return hasUserInfo;
	}

	/**
	 * The gesture value is stored exactly as passed, under GESTURE_PASSWORD, with no
	 * transformation here.
	 */
	public static void setGesture(String gesture) {
		SPUtils.put(Global.getContext(), Constant.GESTURE_PASSWORD,gesture);
	}

	public static String getGesture() {
		String gesture = (String)SPUtils.get(Global.getContext(), Constant.GESTURE_PASSWORD, "");
		return gesture;
	}

	/**
	 * Follows the same pattern as setIsLogIn: 1 or 0 goes into GlobalValues.isNeedSinaPay first,
	 * then the flag goes to storage.
	 */
	public static void setIsNeedSinaPay(boolean flag){
		GlobalValues.isNeedSinaPay = flag ? 1 : 0;
		SPUtils.put(Global.getContext(),Constant.SINA_PAY,flag);
	}

	public static boolean getIsNeedSinaPay(){
		// -1 means not cached, so the stored flag, or false if none, is read instead. A later
		// setIsNeedSinaPay fixes the cached answer for the rest of the process.
		if (GlobalValues.isNeedSinaPay != -1) {
			return GlobalValues.isNeedSinaPay == 1 ? true : false;
		}
		boolean flag = (boolean) SPUtils.get(Global.getContext(), Constant.SINA_PAY, false);
		return flag;
	}

	//删除应用的时间
	public static void setDelTime(long time){
		SPUtils.put(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, Constant.DEL_NAME, time);
	}

	public static long getDelTime(){
		// 0L comes back when no time was saved, so 0 reads as "never set".
		long time= (long) SPUtils.get(Global.getContext(), SPUtils.APP_SP_FILE_NAME,Constant.DEL_NAME, 0L);
		return time;
	}


	//存储RSA公钥
	public static void setRSAPublicKey(String publicKey){
		SPUtils.put(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, Constant.RSA_PUBLIC_KEY, publicKey);
	}

	public static String getRSAPublicKey(){
		String key = (String) SPUtils.get(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, Constant.RSA_PUBLIC_KEY, "");
		return key;
	}

	public static void setVersionCodeOfLastLaunch(int code){
		// Integer.valueOf makes the stored type Integer, which the (int) cast in the getter
		// unboxes. Writing a Long here would break that cast.
		SPUtils.put(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, "LAST_LAUNCH_APP_VERSION_CODE", Integer.valueOf(code));
	}

	public static int getVersionCodeOfLastLaunch(){
		// The default Integer 0 means a first launch, with nothing stored, reports version code 0.
		int code = (int) SPUtils.get(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, "LAST_LAUNCH_APP_VERSION_CODE", Integer.valueOf(0));
		return code;
	}

	public static void setEnableFingerPrint(boolean state){
		// The key is a literal string rather than a Constant, so setter and getter must keep the
		// same spelling or saved state is lost.
		SPUtils.put(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, "ENABLE_FINGER_PRINT", state);
	}

	public static boolean getEnableFingerPrint(){
	    // Unset means fingerprint is reported as disabled, since the default is Boolean false.
	    return (boolean) SPUtils.get(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, "ENABLE_FINGER_PRINT", Boolean.valueOf(false));
    }

	public static void setHomePagePersonalDataVisible(boolean state){
		SPUtils.put(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, "HOME_PAGE_PERSONAL_DATA_VISIBLE", state);
	}

	public static boolean getHomePagePersonalDataVisible(){
		// Defaults to true, so the personal data shows until setHomePagePersonalDataVisible(false)
		// is called.
		return (boolean) SPUtils.get(Global.getContext(),  SPUtils.APP_SP_FILE_NAME, "HOME_PAGE_PERSONAL_DATA_VISIBLE", true);
	}

    public static void setDeviceId(String deviceId) {
	    // Uses the literal key DEVICE_ID in the named file; getDeviceId returns "" until this is
	    // called.
	    SPUtils.put(Global.getContext(), SPUtils.APP_SP_FILE_NAME, "DEVICE_ID", deviceId);
    }

    public static String getDeviceId() {
	    return (String) SPUtils.get(Global.getContext(), SPUtils.APP_SP_FILE_NAME, "DEVICE_ID", "");
    }

	public static void setLastSignInAutoPopupTime(long time) {
		// Saved in the named file under LAST_SIGN_IN_AUTO_POPUP_TIME as a Long.
		SPUtils.put(Global.getContext(), SPUtils.APP_SP_FILE_NAME, Constant.LAST_SIGN_IN_AUTO_POPUP_TIME, time);
    }

	public static long getLastSignInAutoPopupTime() {
		// The 0L default means no popup time has been recorded yet.
		long time = (long) SPUtils.get(Global.getContext(), SPUtils.APP_SP_FILE_NAME, Constant.LAST_SIGN_IN_AUTO_POPUP_TIME, 0L);
	    return time;
    }

	public static void setExchangeListTabVisibility(boolean visibility) {
		// Stored as a Boolean under EXCHANGE_LIST_TAB_VISIBILITY in the named file.
		SPUtils.put(Global.getContext(), SPUtils.APP_SP_FILE_NAME, Constant.EXCHANGE_LIST_TAB_VISIBILITY, visibility);
    }

	public static boolean getExchangeListTabVisibility() {
		// The default is true, so the tab counts as visible until false is stored.
		boolean visibility = (boolean) SPUtils.get(Global.getContext(), SPUtils.APP_SP_FILE_NAME, Constant.EXCHANGE_LIST_TAB_VISIBILITY, true);
	    return visibility;
    }
}
