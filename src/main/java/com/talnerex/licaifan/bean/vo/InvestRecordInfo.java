package com.talnerex.licaifan.bean.vo;

/**
 * 项目投资记录: bean.InvestRecordInfo under the old package.
 */
public class InvestRecordInfo extends com.talnerex.licaifan.bean.InvestRecordInfo {
}
