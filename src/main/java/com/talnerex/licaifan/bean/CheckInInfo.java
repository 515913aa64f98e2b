package com.talnerex.licaifan.bean;

/**
 * 打卡 (appapi/checkin) result. No screen reads a field of it.
 */
public class CheckInInfo {
}
