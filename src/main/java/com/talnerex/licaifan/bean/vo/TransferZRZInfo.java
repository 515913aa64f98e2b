package com.talnerex.licaifan.bean.vo;

/**
 * 转让中债权: bean.TransferZRZInfo under the old package.
 */
public class TransferZRZInfo extends com.talnerex.licaifan.bean.TransferZRZInfo {
}
