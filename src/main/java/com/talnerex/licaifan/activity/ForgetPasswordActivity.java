package com.talnerex.licaifan.activity;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends ForgetPasswordActivity2 {

}
