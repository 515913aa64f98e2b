/*
 * Holds one sign-in availability flag, which is false when never set, so an absent value reads as
 * not available.
 */
package com.talnerex.licaifan.bean;

public class SignInAvailableInfo {
	/**
	 * "signin_available": bool
	 */
	private boolean signin_available;

	public boolean getSignin_available() {
		return signin_available;
	}

	public void setSignin_available(boolean signin_available) {
		this.signin_available = signin_available;
	}
	
}
