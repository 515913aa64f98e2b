/*
 * Holds the unread count as a string; parse it before comparing with zero.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 未读消息数.
 */
public class MessageCount {
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
