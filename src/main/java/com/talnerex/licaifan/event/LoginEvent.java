/*
 * Carries a Message and a LoginRsp, the same pair as AutoLoginEvent, as a separate type; neither
 * value is checked for null.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.LoginRsp;

public class LoginEvent {
    private Message msg;
    private LoginRsp loginRsp;

    public LoginEvent(Message msg, LoginRsp loginRsp) {
        this.msg = msg;
        this.loginRsp = loginRsp;
    }

    public Message getMsg() {
        return msg;
    }

    public LoginRsp getLoginRsp() {
        return loginRsp;
    }
}
