/*
 * Pairs client-side error messages with codes 9001 to 9005. AUTO_LOGIN_FAILED_CODE is 9006 and has
 * no message, and ACCOUNT_HAS_LOGIN_IN_OTHER_DEVICE_ERROR stands apart at 104.
 */
package com.talnerex.licaifan.clfconstant.v2;

public interface Error {
	String RSA_IS_NULL = "RSA加密公钥为空,请重新启动程序";
	int RSA_IS_NULL_CODE = 9001;
	String TOKEN_IS_NULL = "本地不存在token";
	int TOKEN_IS_NULL_CODE = 9002;
	String TOKEN_IS_USEFULL = "token未过期";
	int TOKEN_IS_USEFULL_CODE = 9003;
	String JSON_PARSE_ERROR = "json解析错误";
	int JSON_PARSE_ERROR_CODE = 9004;
	String UNKOWN_STATUS_ERROR = "未知返回状态错误";
	int UNKOWN_STATUS_ERROR_CODE = 9005;
	int AUTO_LOGIN_FAILED_CODE = 9006;
	
	int ACCOUNT_HAS_LOGIN_IN_OTHER_DEVICE_ERROR = 104;
}
