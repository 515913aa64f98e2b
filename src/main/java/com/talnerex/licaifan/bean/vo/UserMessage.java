package com.talnerex.licaifan.bean.vo;

/**
 * 站内消息: bean.UserMessage under the old package.
 */
public class UserMessage extends com.talnerex.licaifan.bean.UserMessage {
	private static final long serialVersionUID = 1L;
}
