/*
 * Holds the server root and the relative paths that requests are built from. BASE_URL is read
 * once, when the class is initialised, from the licaifan.server system property with a fixed
 * fallback, and every other field is a string literal. Most paths sit under appapi/, a few sit
 * under app/, site/, article/ or user/, and two carry a query string. None starts with a slash, so
 * a path resolved against BASE_URL keeps the base's own path instead of replacing it.
 */
package com.talnerex.licaifan.network;

/**
 * Contains only static constants. Java copies the literal fields, as compile-time constants, into
 * the classes that read them, so changing one means recompiling those classes; BASE_URL is not
 * such a constant and is read at run time.
 */
public class Api {

    /**
     * Must keep its trailing slash, because Retrofit rejects a base URL whose path does not end in
     * one. The system property licaifan.server, when set, replaces the default (e.g. a local
     * stand-in server).
     */
    public static final String BASE_URL = System.getProperty("licaifan.server", "https://www.api-host.example/");

    /**
     * Each use draws a deprecation warning, and the value stays so that existing references still
     * resolve.
     */
    @Deprecated
    public static final String HOME_NEW_HANDER = "appapi/newhander"; // 获取新手指南数据

    // 首页数据
    public static final String HOME_MARQUEE_INFO = "appapi/rolling";           // 首页跑马灯
    /**
     * HOME_PROJECT_LIST and PROJECT_LIST_BY_PERIOD are separate paths: appapi/dingqifan and
     * appapi/dingqilist.
     */
    public static final String HOME_PROJECT_LIST = "appapi/dingqifan";         // 首页投资项目

    // 公告
    public static final String OFFICIAL_ANNOUNCEMENT = "appapi/gonggaolist";       // 首页网站公告

    // 发现
    public static final String DISCOVERY_OFFICIAL_ANNOUNCEMENT = "appapi/discoverynotice";  // 发现页公告
    /**
     * Differs from HOME_CAROUSEL only by its trailing 2, and the two are separate paths.
     */
    public static final String DISCOVERY_CAROUSEL = "appapi/carousel2";         // 发现轮播广告
    public static final String DISCOVERY_ABOUT_US = "appapi/aboutus";           // 关于我们
    public static final String DISCOVERY_MENU = "appapi/menu";           // 发现菜单

    // 投资
    public static final String HOME_CAROUSEL = "appapi/carousel";
    public static final String HOME_EXCHANGE_PRODUCT = "appapi/exchangeproduct";
    /**
     * With the default base, this resolves to the host root plus appapi/dingqilist; a base with
     * its own path, such as /v1/, would give /v1/appapi/dingqilist.
     */
    public static final String PROJECT_LIST_BY_PERIOD = "appapi/dingqilist";
    public static final String SUBSCRIPTION_PROTOCOL_URL = "appapi/subscriptionprotocol";

    // 用户
    public static final String GET_USER_INFO = "appapi/myinfo";
    public static final String GET_USER_PROJECT_GAIN_LOG = "appapi/projectgainlog";
    public static final String GET_USER_TRANSFER_GAIN_LOG = "appapi/transfergainlog";
    /**
     * The five trade-history paths after this one all end in log2016 and differ only in the word
     * before that suffix.
     */
    public static final String GET_USER_INVEST_PROJECT_DETAIL = "appapi/investproject";
    // 交易记录之全部
    public static final String TRADE_HISTORY_ALL = "appapi/accountlog2016";
    // 交易记录之充值
    public static final String TRADE_HISTORY_RECHARGE = "appapi/rechargelog2016";
    // 交易记录之投资
    public static final String TRADE_HISTORY_INVEST = "appapi/investmentlog2016";
    // 交易记录之还款
    public static final String TRADE_HISTORY_PAYBACK = "appapi/paymentlog2016";
    // 交易记录之提现
    public static final String TRADE_HISTORY_WITHDRAW = "appapi/withdrawlog2016";

    public static final String BIND_CLIENT_ID = "appapi/clientid"; // 个推

    // 发现专区
    public static final String EXCHANGE_LIST_TAB_VISIBILITY = "appapi/exchangeopen"; // 判断发现专区tab是否可见
    /**
     * CREATE_EXCHANGE_ACCOUNT and IS_CREATED_EXCHANGE_ACCOUNT point to different paths:
     * createexchangeaccount and agreeexchangeaccount.
     */
    public static final String CREATE_EXCHANGE_ACCOUNT = "appapi/createexchangeaccount"; // 创建发现专区和出让理财账户
    public static final String IS_CREATED_EXCHANGE_ACCOUNT = "appapi/agreeexchangeaccount"; // 是否已注册发现专区账户和出让理财账户
    public static final String EXCHANGE_PRODUCT_LIST = "appapi/exchangelist"; // 发现专区出让列表

    public static final String MY_PRIVILEGE_URL = "appapi/myprivilege";
    public static final String FORUM_URL = "appapi/syncommunity";
    /**
     * Distinct from UPDATE_LOGIN_PASSWORD further down, which is appapi/resetpwd.
     */
    public static final String RESET_LOGIN_PASSWORD = "appapi/resetforgotpwd";

    public static final String LAUNCH_IMAGE = "appapi/loadimage";
    public static final String HOME_PULL_TO_REFRESH_MESSAGE = "appapi/refreshbackgrounddata";
    public static final String HOME_POPUP = "appapi/popup";
    public static final String CLOSE_HOME_POPUP = "appapi/popupclose";
    /**
     * Same path as LOGIN below, so both constants reach one endpoint, and editing only one of them
     * would split them.
     */
    public static final String REFRESH_TOKEN = "appapi/login";

    public static final String SERVER_TIME = "appapi/servertime";
    public static final String GET_WITHDRAW_FEE = "appapi/withdrawfee";
    public static final String CREAT_SINAPAY_ACCOUNT_URL = "appapi/createsinapayaccount";
    public static final String SCORE_STORE_URL = "appapi/scorestore";
    /**
     * The score store and its detail use unrelated path words: scorestore and scorerecords.
     */
    public static final String SCORE_STORE_DETAIL_URL = "appapi/scorerecords";
    public static final String AMOUNT_STAT = "appapi/accountstat";
    public static final String EXCHANGE_COUPON = "appapi/exchangecode";
    public static final String GET_INVEST_INFO = "appapi/investinfo";
    public static final String INVITE_FRIEND = "appapi/inviteshare";
    public static final String PAY_HOSTING_TRADE_URL = "appapi/payhostingtrade";
    public static final String REGISTER = "appapi/register";
    public static final String REGISTER_SUCCESS_URL = "appapi/registersuccess";
    /**
     * One of three code-sending paths here, alongside appapi/sendcode and
     * appapi/sendcheckmobilecode further down.
     */
    public static final String SEND_FORGOTTEN_LOGIN_PASSWORD_VERIFY_CODE = "appapi/sendforgotpwdcode";
    public static final String TRANSFER_LIST = "appapi/transferlist";
    public static final String BUY_TRANSFER_INFO = "appapi/transferinfo";

    public static final String MODIFY_SINAPAY_PASSWORD_URL = "appapi/modifysinapaypassword";
    public static final String BANK_CARD_URL = "appapi/accountbank";
    /**
     * Sits under app/ with a /click ending, the same shape as the NATIVE_ paths at the end, rather
     * than under appapi/.
     */
    public static final String GET_SHARE_INFO = "app/share/click";
    public static final String TRANSFER_PROTOCOL_URL = "appapi/transferprotocol";
    /**
     * This path and NOTICE_DETAIL_URL sit outside appapi/, under site/ and article/.
     */
    public static final String HELP_URL = "site/help";
    public static final String NOTICE_DETAIL_URL = "article/view";

    /**
     * Differs from GET_USER_TRANSFER_LOG, which is appapi/mytransfer2016, only by that suffix.
     */
    public static final String USER_TRANSFER = "appapi/mytransfer";                 // 用户出让记录列表
    public static final String GET_PROJECT_DETAIL = "appapi/project2016";           // 获取投资项目详情信息(已拆分)
    public static final String USER_WITHDRAW_URL = "appapi/withdraw";
    public static final String GET_GAIN_HISTORY = "appapi/gainlog";
    public static final String GET_REPAY_BY_DATE = "appapi/repaydate";
    public static final String MONTH_BILL_URL = "appapi/monthlybill";
    public static final String GET_USER_PROJECT_INVEST_LOG = "appapi/dingqiinvestlog";
    public static final String GET_USER_TRANSFER_LOG = "appapi/mytransfer2016";
    public static final String GET_USER_TRANSFER_INFO_AND_SET_AMOUNT = "appapi/totransfer";
    public static final String TRANSFER_DETAIL = "appapi/transfer";
    public static final String USER_TRANSFER_SUBMIT = "appapi/transfersubmit";
    public static final String GET_TRANSFER_INVEST_LIST = "appapi/transferinvestlist";
    public static final String USER_TRANSFER_CANCEL = "appapi/transfercancel";
    /**
     * CHECK_IN and SIGN_IN, which is appapi/signin, are different paths, as are IS_SIGN_IN and
     * SIGN_IN_AVAILABLE.
     */
    public static final String CHECK_IN = "appapi/checkin"; // 签到
    public static final String IS_SIGN_IN = "appapi/issignin";
    public static final String RECHARGE_WEB_URL = "appapi/recharge";
    public static final String DO_INVEST_URL = "appapi/invest";
    public static final String TRANSFER_INVEST_URL = "appapi/transferinvest";
    public static final String INVITE_RULE_URL = "appapi/inviterule";
    /**
     * This path and the next one already carry a query string, so any further parameters must be
     * joined with & rather than ?.
     */
    public static final String RECHARGE_GUIDE_URL = "appapi/guide?type=recharge";
    public static final String WITHDRAW_GUIDE_URL = "appapi/guide?type=withdraw";
    public static final String GET_REPAY_DATE = "appapi/repaycalendar";
    public static final String WEB_VIEW_AUTO_LOGIN_URL = "appapi/activity";
    public static final String SIGN_IN_INFO = "appapi/signininfo"; // 签到页信息
    public static final String SIGN_IN = "appapi/signin"; // 用户签到
    public static final String SIGN_IN_AWARDS_INFO = "appapi/signinawards"; // 我的登录礼包
    public static final String GET_CHECK_IN_STATUS = "appapi/checkinstatus"; // 签到页，签到状态判断
    public static final String SIGN_IN_AVAILABLE = "appapi/signinavailable"; // 签到页，是否可签到
    /**
     * Sits under user/ rather than appapi/, and is written in camel case like some of the app/
     * paths.
     */
    public static final String RETURN_INVITE_SHARE = "user/inviteShare";// 邀请返回分享页
    public static final String GET_PROJECT_INVEST_HISTORY = "appapi/projectinvestlog";// 投资项目的出借记录
    public static final String GET_NEW_UPDATE = "appapi/newversion";// 获取更新信息
    public static final String GET_MESSAGE_IN_SITE_LIST = "appapi/noticelist";// 获取站内公告列表
    public static final String GET_SINGLE_MESSAGE_IN_SITE_DETAIL = "appapi/noticeread";// 获取站内公告详情
    public static final String GET_COUPON2016 = "appapi/coupon2016";// 获取优惠券信息
    public static final String PROJECT_PAGE_URL = "appapi/projectpage"; // H5 项目列表页
    public static final String GET_REGISTER_VERIFY_CODE = "appapi/sendcode"; // 获取注册验证码
    public static final String GET_EXPECT_EARNING = "appapi/expectearning"; // 预期收益
    /**
     * The message list path and the single message path differ only by the trailing s: messages
     * against message.
     */
    public static final String GET_USER_MESSAGE_LIST = "appapi/messages"; // 用户消息列表
    public static final String GET_SINGLE_USER_MESSAGE = "appapi/message"; // 获取/读取单条消息
    public static final String READ_ALL_MESSAGE = "appapi/readmsgs"; // 一键读取所有消息
    public static final String DELETE_USER_MESSAGE_BY_ID = "appapi/delmessage"; // 根据信息 ID 删除消息
    public static final String UNREAD_MESSAGE_COUNT_URL = "appapi/getunreadmsgscount"; // 获得未读消息总数
    public static final String VALIDATE_MOBILE_GET_VERIFY_CODE = "appapi/sendcheckmobilecode"; // 验证手机步骤 1
    public static final String VALIDATE_MOBILE_VERIFY = "appapi/checklogincode"; // 验证手机步骤 2, 验证 SMS 验证码是否正确
    public static final String RSA_PUBLIC_KEY = "appapi/publickey"; // 获取公钥
    public static final String VALIDITY_OF_VERIFY_CODE = "appapi/verifycode"; // 校验短信验证码的有效性
    /**
     * Shares appapi/login with REFRESH_TOKEN above.
     */
    public static final String LOGIN = "appapi/login"; // 登录
    public static final String UPDATE_LOGIN_PASSWORD = "appapi/resetpwd"; // 更改登录密码
    public static final String FEEDBACK = "appapi/feedback"; // 用户反馈
    /**
     * Each NATIVE_ path below, other than NATIVE_SHARE_TO, has the form app/ followed by a name
     * and /click.
     */
    public static final String NATIVE_CLOSE_WEB_VIEW = "app/close/click"; // 关闭 WebView
    public static final String NATIVE_GO_TO_PROJECT_LIST = "app/investList/click"; // 跳转到投资列表
    public static final String NATIVE_GO_TO_COUPON = "app/coupon/click"; // 跳转到优惠券
    public static final String NATIVE_RETURN_TO_MAIN_ACTIVITY = "app/back/click"; // 返回主界面
    public static final String DETAIL_OF_THANKS_BONUS = "appapi/invitethankaward"; // 感恩奖
    public static final String DETAIL_OF_INVITING_BONUS = "appapi/inviteaward"; // 邀请有奖
    public static final String UPLOAD_AVATAR = "appapi/uploadavatar"; // 上传头像
    public static final String NATIVE_GO_TO_INVITE_FRIEND = "app/inviteFriends/click"; // 邀请好友
    public static final String NATIVE_SHARE_TO = "xxxxxx"; // 分享
    /**
     * The last NATIVE_ path, with the same app/…/click form as GET_SHARE_INFO.
     */
    public static final String NATIVE_GO_TO_LOGIN = "app/login/click"; // 跳转到登录

}
