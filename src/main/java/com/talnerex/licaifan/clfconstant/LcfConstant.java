/*
 * Holds app-wide constants that classes read as static fields: server URLs built from
 * Api.BASE_URL, preference key names, date and time patterns, message type codes, separator
 * characters, input validation regexes, storage paths and small integers. Only the URL and storage
 * path fields run code, and that code is just string concatenation.
 */
package com.talnerex.licaifan.clfconstant;

import android.os.Environment;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.network.Api;

public interface LcfConstant {

	/**
	 * 正式地址
	 */
	String SERVER_HOST = Api.BASE_URL + "index.php";
	/**
	 * 项目地址前缀
	 */
	String PROJECT_URL = SERVER_HOST + "/phone/projectinfo/";

	/**
	 * 是否为第一次登陆app
	 */
	String FIRST_LAUNCH = "first_launch";
	/**
	 * 上次下拉刷新的时间
	 */
	String PULL_REFRESH_LAST_UPDATE_TIME = "pull_refresh_last_update_time";
	/**
	 * 当前app版本
	 */
	String APP_VERSION = "app_version";
	/**
	 * 当前是否登陆成功
	 */
	String LOGIN_SUCCESS_FLAG = "login_success";

	/**
	 * 申请出账数目下限
	 */
	int MIN_DRAWCASH_AMOUNT = 30;

	String SHAREDPREFERENCES_ACCOUNT = "licaifan_sp";

	/**
	 * 短信的receiver的action
	 */
	String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	String ACTION_MAIN_ACTIVITY = "action_main_activity";

	String UMP_MER_ID = "YOUR_UMP_MER_ID";
	String UMP_MERCUST_ID = "YOUR_UMP_MERCUST_ID";

	String TIME_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Has the same fields as the default pattern, but an underscore joins date and time, so the
	 * formatted text has no space.
	 */
	String TIME_FORMAT_TOKEN = "yyyy-MM-dd_HH:mm:ss";
	String DATE_FORMAT_DEFAULT = "yyyy-MM-dd";
	String DATE_FORMAT_UMP_TRADENO = "yyyyMMdd";
	String TIME_FORMAT_INVEST = "yyyy年MM月dd日\tHH:mm";
	
	String CUSTOM_SERVICE_TEL = "4000-123-456";

	/**
	 * Equals 86,400,000 ms. An int holds only about 24.8 days of milliseconds, so multiplying by
	 * 25 or more overflows unless it is widened to long first.
	 */
	int ONE_DAY_MILLIS = 60 * 60 * 24 * 1000;

	int THEME = R.style.LCFTheme;

	/**
	 * 消息类型：消息
	 */
	int MESSAGE_TYPE_NEW_PROJECT = 1;
	/**
	 * 消息类型：新还款
	 */
	int MESSAGE_TYPE_INTEREST_PAYMENT = 2;

	char CHARACTER_AND = '&';
	char CHARACTER_EQUAL = '=';
	char CHARACTER_QUESTION = '?';
	char CHARACTER_SLASH = '/';
	/**
	 * |
	 */
	char CHARACTER_VERTICALBARS = '|';
	char CHARACTER_BARS = '-';
	
	/**
	 * Accepts 6 to 16 characters, each a word character or one of the listed symbols; spaces are
	 * rejected.
	 */
	String REGEX_PWD = "^[\\w~!@#$%^&*()_+{}:\"<>?\\-=\\[\\];',./]{6,16}$";
	/**
	 * Matches exactly 11 digits whose first digit is 1 and whose second is 3 to 9.
	 */
	String REGEX_PHONE = "^1[3-9]\\d{9}$";
	/**
	 * Accepts a positive whole multiple of 1000, which may be followed by a point and zeros: 1000,
	 * 12000 and 5000.00 pass, while 500, 0000 and 5000.5 fail.
	 */
	String REGEX_INVEST_AMOUNT = "^[0-9]*[1-9][0-9]*(000)$|^[0-9]*[1-9][0-9]*[0]{3}(\\.)[0]+$";
	/**
	 * Expects 18 characters: a six-digit prefix not starting with 0, a four-digit year starting 1
	 * to 9, month and day, then four digits or three digits plus an uppercase letter.
	 */
	String REGEX_ID_CARD = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[A-Z])$";
	String REGEX_EMAIL = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
	String REGEX_CHINESE = "^[\u0391-\uFFE5]+$";
	/**
	 * 短信验证码正则
	 */
	String REGEX_SMS_CODE = "(?<!\\d)\\d{6}(?!\\d)";
	
	/**
	 * Evaluated once, when the interface is initialized, by asking Environment for the external
	 * storage directory.
	 */
	String LICAIFAN_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Licaifan";
	String IMAGE_CACHE_DIR = "wltx_licaifan_cache";

	/**
	 * NO_0 through NO_15 each equal their own suffix number.
	 */
	int NO_0 = 0;
	int NO_1 = 1;
	int NO_2 = 2;
	int NO_3 = 3;
	int NO_4 = 4;
	int NO_5 = 5;
	int NO_6 = 6;
	int NO_7 = 7;
	int NO_8 = 8;
	int NO_9 = 9;
	int NO_10 = 10;
	int NO_11 = 11;
	int NO_12 = 12;
	int NO_13 = 13;
	int NO_14 = 14;
	int NO_15 = 15;
	
	int MENU_ANIMATION_DURATION = 600;

}
