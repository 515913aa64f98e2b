/*
 * Carries a Message and a RegisterRsp, set once by the constructor with no validation and exposed
 * through getMsg and getRegisterRsp.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.RegisterRsp;

public class RegisterEvent {
    private Message msg;
    private RegisterRsp registerRsp;

    public RegisterEvent(Message msg, RegisterRsp registerRsp) {
        this.msg = msg;
        this.registerRsp = registerRsp;
    }

    public Message getMsg() {
        return msg;
    }

    public RegisterRsp getRegisterRsp() {
        return registerRsp;
    }
}
