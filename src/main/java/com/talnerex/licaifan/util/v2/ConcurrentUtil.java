/*
 * Process-wide singleton that handles an account logged in on another device: it logs out through
 * DataEngine and opens the login screen.
 */
package com.talnerex.licaifan.util.v2;

import android.content.Context;
import android.content.Intent;

import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.engine.v2.DataEngine;

public class ConcurrentUtil {
	private static ConcurrentUtil instance = null;
	private boolean showLoginView = false;
	private ConcurrentUtil(){
		
	}
	public static synchronized ConcurrentUtil getInstance(){
		if(instance == null){
			instance = new ConcurrentUtil();
		}
		return instance;
	}
	
	public void handleAccountHasLoginInOtherDevice(Context ctx){
		new DataEngine().loginout(ctx);
		// The flag stays true until setShowLoginView(false) is called, so repeat calls still log
		// out but never start a second login screen.
		if(!showLoginView){
			showLoginView = true;
			ctx.startActivity(new Intent(ctx, LoginActivity_.class));
		}
	}
	public boolean isShowLoginView() {
		return showLoginView;
	}
	public void setShowLoginView(boolean showLoginView) {
		this.showLoginView = showLoginView;
	}
}
