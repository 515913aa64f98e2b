package com.talnerex.licaifan.bean.vo;

/**
 * 用户活利分首页; no field of it is read.
 */
public class UserHLFHomeInfo {
}
