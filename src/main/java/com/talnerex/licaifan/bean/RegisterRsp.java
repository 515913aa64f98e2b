package com.talnerex.licaifan.bean;

/**
 * 注册结果 (appapi/register). The screens only need the success; no field is read.
 */
public class RegisterRsp {
}
