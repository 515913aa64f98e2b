/*
 * Pairs each local error message with a numeric code in the 9001 to 9006 range, while 104 stands
 * alone without a message.
 */
package com.talnerex.licaifan.constant;

/**
 * 自定义信息
 */
@Deprecated
public interface Error {

    String JSON_PARSE_ERROR = "json解析错误";
    int JSON_PARSE_ERROR_CODE = 9004;

    String RSA_IS_NULL = "RSA加密公钥为空,请重新启动程序";
    int RSA_IS_NULL_CODE = 9001;

    String TOKEN_IS_NULL = "本地不存在token";
    int TOKEN_IS_NULL_CODE = 9002;

    String TOKEN_IS_USEFULL = "token未过期，不需要重新登录";
    int TOKEN_IS_USEFULL_CODE = 9003;

    String UNKOWN_STATUS_ERROR = "未知返回状态错误";
    int UNKOWN_STATUS_ERROR_CODE = 9005;

    String JSON_WITH_EMPTY_DATA = "数据请求成功，但是服务端返回空数据";
    int JSON_WITH_EMPTY_DATA_CODE = 9006;

    int ACCOUNT_HAS_LOGIN_IN_OTHER_DEVICE_ERROR = 104;

    /**
     * Shares 9006 with JSON_WITH_EMPTY_DATA_CODE, so a check against either code matches both
     * cases.
     */
    int AUTO_LOGIN_FAILED_CODE = 9006;
}
