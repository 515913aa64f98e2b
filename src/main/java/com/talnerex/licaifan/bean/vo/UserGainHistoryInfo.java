package com.talnerex.licaifan.bean.vo;

/**
 * 回款记录: bean.UserGainHistoryInfo under the old package.
 */
public class UserGainHistoryInfo extends com.talnerex.licaifan.bean.UserGainHistoryInfo {
}
