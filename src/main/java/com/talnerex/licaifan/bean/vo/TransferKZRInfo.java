package com.talnerex.licaifan.bean.vo;

/**
 * 可转让债权: bean.TransferKZRInfo under the old package.
 */
public class TransferKZRInfo extends com.talnerex.licaifan.bean.TransferKZRInfo {
	private static final long serialVersionUID = 1L;
}
