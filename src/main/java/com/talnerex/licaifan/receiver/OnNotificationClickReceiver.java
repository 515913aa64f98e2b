/*
 * Handles taps on push notifications by starting activities in a fresh task. Type 1 places
 * LCFDetailActivity for the pushed project on top of MainActivity, so pressing back leads to the
 * main screen. Types 2 and 3 open MainActivity with the type extra. A missing type defaults to 3,
 * and any other value starts nothing.
 */
package com.talnerex.licaifan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnerex.licaifan.activity.LCFDetailActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.bean.MessageBaseEntity;
import com.talnerex.licaifan.bean.MessageProjectEntity;
import com.talnerex.licaifan.constant.Constant;

public class OnNotificationClickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra(Constant.NOTIFICATION_MESSAGE_TYPE, 3);

		Intent mainIntent = null;
		Intent detailIntent = null;
		Intent[] intents = null;

		// Only type 1 notifications carry an entity; for other types this is null and is never
		// read.
		MessageBaseEntity message = (MessageBaseEntity) intent.getSerializableExtra(Constant.NOTIFICATION_MESSAGE);
		switch (type) {
			case 1:
				mainIntent = new Intent(context, MainActivity.class);
				// NEW_TASK is required when starting an activity from a receiver's context, and
				// CLEAR_TASK discards the app's existing task so navigation starts fresh.
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				MessageProjectEntity messageProjectEntity = (MessageProjectEntity) message;
				Bundle bundle = new Bundle();
				// The project id is sent as a string, with from set to 1, inside a nested Bundle
				// stored under the key "bundle".
				bundle.putString("project_id", messageProjectEntity.getProject_id() + "");
				bundle.putInt("from", 1);
				detailIntent = new Intent(context, LCFDetailActivity.class);
				detailIntent.putExtra("bundle", bundle);

				// startActivities places the last intent on top, so the detail screen shows first
				// with MainActivity beneath it.
				intents = new Intent[2];
				intents[0] = mainIntent;
				intents[1] = detailIntent;
				break;
			case 2:
				mainIntent = new Intent(context, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mainIntent.putExtra("type", type);
				intents = new Intent[1];
				intents[0] = mainIntent;
				break;
			case 3:
				mainIntent = new Intent(context, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mainIntent.putExtra("type", type);
				intents = new Intent[1];
				intents[0] = mainIntent;
				break;
		}
		// Unknown type values leave intents null, and nothing is started.
		if (intents != null && intents.length != 0)
			context.startActivities(intents);
	}
}
