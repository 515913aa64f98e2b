/*
 * Collects the fixed strings and numbers the rest of the app shares: preference store names and
 * the keys for user, account and token data, OAuth request values, digest and charset names,
 * transfer list types, certificate delimiters, notification extras, gesture-point states and
 * message types. Only USER_AGENT is computed, and it is joined once when the class initializes.
 * Most String fields are static but not final. They are therefore not compile-time constants, and
 * any code may reassign them, so readers get whatever value a field holds at that moment.
 */
package com.talnerex.licaifan.constant;

import com.talnerex.licaifan.BuildConfig;

public class Constant {

    // Given here: USER_AGENT is built from it as the class loads, before App.onCreate assigns it.
    public static String VER = BuildConfig.VERSION_NAME;

    /**
     * A VER of V gives licaifan_android/android_licaifan/V. The middle segment is written out
     * rather than taken from FROM, so editing FROM leaves this string unchanged. Because this
     * field is final, a later assignment to VER has no effect on it.
     */
    public final static String USER_AGENT =
            "licaifan_android/android_licaifan/" + Constant.VER;

    public static final String SYS = "android";
    public static final String FROM = "android_licaifan";

    public static final String LOG = "licaifan";
    /**
     * Grant type values for the two login paths: password login and automatic login by refresh
     * token. GRANT_TYPE_AUTO_LOGIN has the same text as the REFRESH_TOKEN key below, but one is a
     * request value and the other a storage key.
     */
    public static final String GRANT_TYPE_LOGIN = "password";
    public static final String GRANT_TYPE_AUTO_LOGIN = "refresh_token";
    public static final String CLIENT_ID = "app_official";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String FILE_PROVIDER_AUTHORITIES = "com.norterel.licaifan.provider";

    /**
     * LCF_SP_NAME and LCF_SP name separate preference stores, so a key written through one is not
     * seen when reading the other.
     */
    public static String LCF_SP_NAME = "lcf_base_data";
    public static String LCF_SP = "lcf_user_data";
    public static String DEL_NAME = "del_time";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static String RSA_PUBLIC_KEY = "RSA_public_key";

    public static String MOBILE = "mobile";
    public static String IS_FIRST_IN = "isFirstIn";
    public static String REMIND_SETTINGS = "remind_settings";
    public static String GESTURE_PASSWORD = "gesture_password";
    public static final String ENABLE_FINGER_PRINT = "ENABLE_FINGER_PRINT";
    public static String NEW_HANDER = "isnewhander";
    public static String IS_LOG_IN = "isLogIn";


    /**
     * Each token has its own salt key, for access and refresh alike. The _FOR_OLD_DEVICE set
     * repeats all four under distinct names, so both sets can live in one store without
     * overwriting each other.
     */
    public static String ACCESS_TOKEN = "access_token";
    public static String ACCESS_SALT = "access_salt";
    public static String REFRESH_TOKEN = "refresh_token";
    public static String REFRESH_SALT = "refresh_salt";
    public static String ACCESS_TOKEN_FOR_OLD_DEVICE = "access_token_for_old_device";
    public static String ACCESS_SALT_FOR_OLD_DEVICE = "access_salt_for_old_device";
    public static String REFRESH_TOKEN_FOR_OLD_DEVICE = "refresh_token_for_old_device";
    public static String REFRESH_SALT_FOR_OLD_DEVICE = "refresh_salt_for_old_device";

    public static String EXPIRES_IN = "expires_in";
    public static String SAVE_TIME = "save_time";
    public static String SINA_PAY = "sina_pay";
    public static String USER_ID = "user_id";
    public static String USER_NAME = "username";
    public static String GENDER = "gender";
    public static String REAL_NAME = "realname";
    public static String LEVEL = "level";
    public static String LEVEL_URL = "level_url";
    public static String ICON_URL = "icon_url";
    public static String SCORE = "score";
    public static String BALANCE = "balance";
    public static String AWARD = "award";
    public static String AMOUNT = "amount";
    public static String PAID_INTEREST = "paid_interest";
    public static String FRONZEN = "frozen";
    public static String WITHDRAW_AMOUNT = "withdraw_amount";
    public static String FREE_WITHDRAW_AMOUNT = "free_withdraw_amount";
    public static String AUTH_MOBILE = "auth_mobile";
    public static String AUTH_EMAIL = "auth_email";
    public static String AUTH_IDENTIFY = "auth_identify";
    public static String CARD_EXISTS = "card_exists";
    public static String CARD_PENDING_AUTH = "card_pending_auth";
    public static String CARD_DENY_DAYS = "card_deny_days";
    public static String UNPAID_CAPITAL = "unpaid_capital";
    public static String UNPAID_INTEREST = "unpaid_interest";
    public static String HUOLIFAN_AMONUT = "huolifan_amount";
    public static String YESTERDAY_INTEREST = "yesterday_interest";
    public static String IDCARD = "idcard";
    public static String HEAD_URL = "head_url";
    public static String COUPON_CNT = "coupon_cnt";
    public static String ACCBANK_ID = "accbank_id";
    public static String ACCOUNT = "account";
    public static String BANK_NAME = "bank_name";
    public static String BRANCH = "branch";
    public static String PROVINCE = "province";
    public static String CITY = "city";
    public static String AREA = "area";
    public static String BANK_IMG_URL = "bank_img_url";

    public static String IMEI = "IMEI";
    public static String HAS_USER_INFO = "has_user_info";

    public static final String HOME_PAGE_PERSONAL_DATA_VISIBLE = "HOME_PAGE_PERSONAL_DATA_VISIBLE";

    public static final String LAST_LAUNCH_APP_VERSION_CODE = "LAST_LAUNCH_APP_VERSION_CODE";

    public static String LAST_SIGN_IN_AUTO_POPUP_TIME = "LAST_SIGN_IN_AUTO_POPUP_TIME";

    public static String EXCHANGE_LIST_TAB_VISIBILITY = "EXCHANGE_LIST_TAB_VISIBILITY";

    /**
     * Standard names in the form accepted by MessageDigest.getInstance and String.getBytes.
     */
    public static String SHA1 = "SHA-1";
    public static String SHA512 = "SHA-512";
    public static String CHARSET_UTF8 = "UTF-8";

    public static String TRANSFER_TYPE_AVAILABLE = "available";
    public static String TRANSFER_TYPE_DOING = "doing";
    public static String TRANSFER_TYPE_DONE = "done";
    public static String TRANSFER_TYPE_BOUGHT = "bought";

    /**
     * The header ends with a newline and the footer starts with one, so a Base64 body placed
     * between them needs no separators of its own to form a PEM certificate block.
     */
    public static String CERTI_HEADER = "-----BEGIN CERTIFICATE-----\n";
    public static String CERTI_END = "\n-----END CERTIFICATE-----\n";

    public static String NOTIFICATION_MESSAGE_TYPE = "NOTIFICATION_MESSAGE_TYPE";
    public static String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";

    public static final int POINT_STATE_NORMAL = 0;                            //手势密码的点的状态，正常
    public static final int POINT_STATE_SELECTED = 1;                          //手势密码的点的状态，被选中了
    public static final int POINT_STATE_WRONG = 2;                             //手势密码的点的状态，错误状态

    public static final String NOTIFICATION_FILE_NAME = "licaifan_notify.mp3";
    /**
     * 消息类型
     * <p>
     * 1. 新标提醒
     * <p>
     * 2. 本息保障提醒
     * <p>
     * 3. 一般消息通知
     */
    public static final int MESSAGE_TYPE_NEW_PROJECT = 1;
    public static final int MESSAGE_TYPE_INTEREST_PAYMENT = 2;
    public static final int MESSAGE_TYPE_SIMPLE_NOTIFICATION = 3;
}
