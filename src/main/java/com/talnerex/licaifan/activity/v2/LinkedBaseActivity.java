package com.talnerex.licaifan.activity.v2;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the v2 screens that form one chain (login, register, invest): the chain can be closed
 * at once with killAllLinkedActivity.
 */
public class LinkedBaseActivity extends BaseActivity {

	private static final List<Activity> linkedActivities = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		linkedActivities.add(this);
	}

	@Override
	protected void onDestroy() {
		linkedActivities.remove(this);
		super.onDestroy();
	}

	/** Finishes every linked screen still open, this one included. */
	public void killAllLinkedActivity() {
		for (Activity activity : new ArrayList<Activity>(linkedActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		linkedActivities.clear();
	}
}
