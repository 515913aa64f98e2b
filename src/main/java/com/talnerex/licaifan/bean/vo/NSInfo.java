/*
 * Wraps one NSAllInfo under the name remind, which reads as null until set.
 */
package com.talnerex.licaifan.bean.vo;

public class NSInfo {
	private NSAllInfo remind;

	public NSAllInfo getRemind() {
		return remind;
	}

	public void setRemind(NSAllInfo remind) {
		this.remind = remind;
	}
	
}
