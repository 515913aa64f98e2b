/*
 * Handles a sign-out forced by the account logging in on another device. Every call logs out
 * through ApiEngine. Only the first call since showLoginView was last cleared closes gesture-lock
 * screens and opens LoginActivity, so repeated notices do not stack login screens. The flag stays
 * true until setShowLoginView(false) is called.
 */
package com.talnerex.licaifan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnerex.licaifan.activity.GestureActivity;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.network.ApiEngine;

public class ConcurrentUtil {
	
	private boolean showLoginView = false;
	
	private static ConcurrentUtil instance = null;
	
	private ConcurrentUtil(){
		
	}
	
	public static synchronized ConcurrentUtil getInstance(){
		if(instance == null){
			instance = new ConcurrentUtil();
		}
		return instance;
	}
	
	public  void handleAccountHasLoginInOtherDevice(Context context) {
        if(context == null){
            context = Global.getContext();
        }
        ApiEngine.getInstance().logout(context);

		//关闭手势密码锁
		if (!showLoginView) {
			showLoginView = true;

            ActivityManagerUtil.getInstance().finishSpecifiedActivities(GestureActivity.class);

            // A non-Activity context is swapped for the current activity. If there is none, no
            // screen opens, but the flag remains set.
            if(!(context instanceof  Activity)) {
                context = ActivityManagerUtil.getInstance().getCurrentActivity();
            }
            if(context != null) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
		}
	}

	public boolean isShowLoginView() {
		return showLoginView;
	}

	public void setShowLoginView(boolean showLoginView) {
		this.showLoginView = showLoginView;
	}

}
