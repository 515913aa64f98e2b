package com.norterel.licaifan;

import android.app.Activity;

import java.util.Stack;

/**
 * The old screens' activity stack: activity.BaseActivity adds itself in onCreate and is
 * finished and removed in onDestroy.
 */
public class LCFActivityManager {

	private static LCFActivityManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private LCFActivityManager() {
	}

	public static synchronized LCFActivityManager getAppManager() {
		if (instance == null) {
			instance = new LCFActivityManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束并移出指定的Activity
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
