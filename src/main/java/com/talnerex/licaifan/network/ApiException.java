/*
 * Carries a failure as an unchecked exception holding an integer error code, a message and an
 * ErrorResponse. Named constants pair each code with a fixed message. Either constructor fills all
 * three fields so they agree at creation, and the setters afterwards change each field on its own.
 */
package com.talnerex.licaifan.network;

import com.talnerex.licaifan.network.model.ErrorResponse;

public class ApiException extends RuntimeException {

    /**
     * Each code constant is followed by its message constant; passing a pair such as
     * AUTO_LOGIN_FAILED and AUTO_LOGIN_FAILED_MESSAGE to the two-argument constructor gives code
     * 9006 with that text in both the fields and the ErrorResponse.
     */
    public static final int AUTO_LOGIN_FAILED = 9006;
    public static final String AUTO_LOGIN_FAILED_MESSAGE = "自动登录失败";
    public static final int RSA_IS_NULL = 9001;
    public static final String RSA_IS_NULL_MESSAGE = "RSA加密公钥为空，请重新启动理财范";
    public static final int TOKEN_IS_NULL = 9002;
    public static final String TOKEN_IS_NULL_MESSAGE = "本地不存在token";
    public static final int TOKEN_IS_USEFUL = 9003;
    public static final String TOKEN_IS_USEFUL_MESSAGE = "token未过期，不需要重新登录";

    public static final int JSON_WITH_EMPTY_DATA = 1002;
    public static final String JSON_WITH_EMPTY_DATA_MESSAGE = "数据请求成功，但是服务端返回空数据";
    public static final int NEED_LOGIN_FIRST = 1003;
    public static final String NEED_LOGIN_FIRST_MESSAGE = "在未登录状态下请求需要登录的接口";

    public static final int UN_KNOW_NETWORK_ERROR = 1001;
    public static final String UN_KNOW_NETWORK_ERROR_MESSAGE = "未知网络错误";
    public static final int JSON_PARSE_ERROR = 1000;
    public static final String JSON_PARSE_ERROR_MESSAGE = "Json解析错误";

    public static final int ACCESS_TOKEN_EXPIRED = 103;
    public static final String ACCESS_TOKEN_EXPIRED_MESSAGE = "access_token已过期，请使用refresh_token进行刷新";
    public static final int NO_SUCH_REFRESH_TOKEN = 102;
    public static final String NO_SUCH_REFRESH_TOKEN_MESSAGE = "该token无对应的用户，登录失败";
    public static final int ACCOUNT_HAS_LOGIN_IN_OTHER_DEVICE_ERROR = 104;
    public static final String ACCOUNT_HAS_LOGIN_IN_OTHER_DEVICE_ERROR_MESSAGE = "帐号已在其他设备登录，请重新登录";
    public static final int REFRESH_TOKEN_EXPIRED = 105;
    public static final String REFRESH_TOKEN_EXPIRED_MESSAGE = "登录已过期，请重新登录";

    /**
     * 响应失败错误码
     */
    private int mCode;
    /**
     * 响应失败错误信息
     */
    private String mMessage;
    /**
     * 请求失败对应的响应数据
     */
    private ErrorResponse mErrorResponse;

    public int getCode() {
        return mCode;
    }

    /**
     * Changes only mCode; the ErrorResponse's errno is not updated, so getCode and
     * getErrorResponse can disagree after this call.
     */
    public void setCode(int code) {
        mCode = code;
    }

    /**
     * Returns mMessage rather than the detail passed to super, so after setMessage this value and
     * the Throwable's own detail can differ.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public ErrorResponse getErrorResponse() {
        return mErrorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        mErrorResponse = errorResponse;
    }

    /**
     * Builds a fresh ErrorResponse from the code and message, so getErrorResponse is non-null
     * right after this constructor.
     */
    public ApiException(int errorCode, String errorMessage) {
        super(errorMessage);
        mCode = errorCode;
        mMessage = errorMessage;
        mErrorResponse = new ErrorResponse();
        mErrorResponse.setErrno(errorCode);
        mErrorResponse.setMsg(mMessage);
    }

    /**
     * Keeps the given object and copies its errno and msg into the fields; a null argument throws
     * NullPointerException at the super call.
     */
    public ApiException(ErrorResponse errorResponse) {
        super(errorResponse.getMsg());
        mCode = errorResponse.getErrno();
        mMessage = errorResponse.getMsg();
        mErrorResponse = errorResponse;
    }

}
