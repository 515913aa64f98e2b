/*
 * Holds today's sign-in state as a primitive boolean, so it reads false until it is set.
 */
package com.talnerex.licaifan.bean;

/**
 * 用来判断今日是否已签到
 */
public class IsSignInInfo {
    private boolean is_signin;// 是否已经签到，true已签到，false未签到

    public boolean getIs_signin() {
        return is_signin;
    }

    public void setIs_signin(boolean is_signin) {
        this.is_signin = is_signin;
    }
}
