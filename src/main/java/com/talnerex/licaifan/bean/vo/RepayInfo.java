package com.talnerex.licaifan.bean.vo;

/**
 * 某日的回款: bean.RepayInfo under the old package.
 */
public class RepayInfo extends com.talnerex.licaifan.bean.RepayInfo {
}
