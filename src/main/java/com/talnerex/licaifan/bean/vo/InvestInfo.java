package com.talnerex.licaifan.bean.vo;

/**
 * 投资确认的回款计划项: bean.InvestInfo under the old package.
 */
public class InvestInfo extends com.talnerex.licaifan.bean.InvestInfo {
}
