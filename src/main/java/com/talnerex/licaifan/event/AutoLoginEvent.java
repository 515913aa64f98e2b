/*
 * Carries a Message and a LoginRsp, the same pair that LoginEvent holds, as a separate type; both
 * values are fixed once constructed.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.LoginRsp;

public class AutoLoginEvent {
    private Message msg;
    private LoginRsp loginRsp;

    public AutoLoginEvent(Message msg, LoginRsp loginRsp) {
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
