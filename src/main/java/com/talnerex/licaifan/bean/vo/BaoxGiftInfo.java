/*
 * Carries the title and message text returned when a task reward is claimed, stored and returned
 * unchanged.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 领取宝箱任务的奖励.
 */
public class BaoxGiftInfo {
	private String title;
	private String message;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
