/*
 * Receives push-service broadcasts, which are keyed by an int "action" extra. Action 10001 carries
 * a JSON payload that is parsed by its "type" field and shown through sendNotification. Action
 * 10002 carries the client ID, which updateClientId uploads for a logged-in user. Action 10006 is
 * only logged. A tap on a notification is sent as a broadcast to OnNotificationClickReceiver with
 * the message type and, for project messages, the message entity.
 */
package com.talnerex.licaifan.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.MessageBaseEntity;
import com.talnerex.licaifan.bean.MessageInterestEntity;
import com.talnerex.licaifan.bean.MessageProjectEntity;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.SPS;

import org.json.JSONObject;

public class GetuiMessageReceiver extends BroadcastReceiver {

	private Gson mGson;
	/**
	 * Never reassigned here, so case 0 applies and notifications always play the bundled sound and
	 * vibrate.
	 */
	private int mNotificationAlertType = 0;

	/** 项目推送 */
	private static final int MESSAGE_TYPE_NEW_PROJECT = 1;
	/** 加息推送 */
	private static final int MESSAGE_TYPE_GET_INTEREST = 2;
	/** 常规推送 */
	private static final int MESSAGE_TYPE_COMMON = 3;


	@Override
	public void onReceive(Context context, Intent intent) {
		// The Gson instance is created on first use and reused for later broadcasts handled by the
		// same receiver instance.
		if (mGson == null) {
			mGson = new Gson();
		}

		Bundle bundle = intent.getExtras();
		LogUtils.d("getui", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
			case 10001:
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null) {
					// The payload bytes are decoded with the platform default charset, which is
					// UTF-8 on Android.
					String data = new String(payload);
					MessageBaseEntity message = null;
					try {
						JSONObject jsonObject = new JSONObject(data);
						// An empty object such as {} is ignored; a payload without "type" throws
						// JSONException, which the catch below absorbs.
						if (jsonObject.length() > 0) {
							int messageType = jsonObject.getInt("type");
							switch (messageType) {
								// 解析JSON
								case MESSAGE_TYPE_NEW_PROJECT:
									message = mGson.fromJson(data,MessageProjectEntity.class);
									break;
								case MESSAGE_TYPE_GET_INTEREST:
									message = mGson.fromJson(data,MessageInterestEntity.class);
									// Interest messages are shown only when the stored user id
									// parses to a non-negative number equal to the message's
									// user_id; for example, stored "42" with user_id 42 is shown,
									// and user_id 7 returns silently. A non-numeric stored id
									// throws NumberFormatException, which is caught below.
									if (!(Integer.valueOf(SPS.getUserId()) >= 0 && Integer.valueOf(SPS.getUserId()) == ((MessageInterestEntity)message).getUser_id()))
										return;
									break;
								case MESSAGE_TYPE_COMMON:
									message = mGson.fromJson(data,MessageBaseEntity.class);
									break;
								default:
									break;
							}
							// An unknown type leaves message null, and sendNotification then shows
							// nothing.
							sendNotification(context, message, messageType);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 10002:
				// 获取ClientID(CID)
				// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
				// 获取到的CID
				String cid = bundle.getString("clientid");
				// The client ID is forwarded every time the service reports it; updateClientId
				// decides whether it is uploaded.
				updateClientId(context, cid);
				break;
			case 10006:
				String appid = bundle.getString("appid");
				String taskid = bundle.getString("taskid");
				String actionid = bundle.getString("actionid");
				String result = bundle.getString("result");
				long timestamp = bundle.getLong("timestamp");

				LogUtils.d("GetuiSdkDemo", "appid = " + appid);
				LogUtils.d("GetuiSdkDemo", "taskid = " + taskid);
				LogUtils.d("GetuiSdkDemo", "actionid = " + actionid);
				LogUtils.d("GetuiSdkDemo", "result = " + result);
				LogUtils.d("GetuiSdkDemo", "timestamp = " + timestamp);
				break;
			default:
				break;
		}
	}

	/**
	 * 显示通知栏
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void sendNotification(Context context, MessageBaseEntity message, int type) {
		NotificationCompat.Builder mBuilder;
		Notification mNotification = null;

		if (message != null) {
			Intent intent = new Intent(context, OnNotificationClickReceiver.class);
			// The click receiver reads this type and falls back to 3 when it is missing.
			intent.putExtra(Constant.NOTIFICATION_MESSAGE_TYPE, type);
			// 设置通知ID为消息类型
			int NOTIFY_ID = type;
			// 设定消息
			switch (type) {
				case MESSAGE_TYPE_NEW_PROJECT:
					// Only project messages pass the entity on to the click handler; interest and
					// common messages pass the type alone.
					intent.putExtra(Constant.NOTIFICATION_MESSAGE, (MessageProjectEntity) message);

					break;
				case MESSAGE_TYPE_GET_INTEREST:
					break;
				case MESSAGE_TYPE_COMMON:
					break;
			}

			mBuilder = new NotificationCompat.Builder(context);
			// The request code equals the type, and FLAG_UPDATE_CURRENT replaces the extras of the
			// existing PendingIntent, so a tap always opens the newest message of that type.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Notification信息设置
			if (android.os.Build.VERSION.SDK_INT < 21) {
				// Below API 21 the launcher icon is used; from 21 the push icon is tinted with the
				// primary color, using Context.getColor on 23 and above and the older
				// Resources.getColor before that.
				mBuilder.setSmallIcon(R.mipmap.ic_launcher);
			} else {
				mBuilder.setSmallIcon(R.mipmap.push);
				if (android.os.Build.VERSION.SDK_INT >= 23)
					mBuilder.setColor(context.getColor(R.color.primary));
				else
					mBuilder.setColor(context.getResources().getColor(R.color.primary));
			}

			// 内容行数大于1的情况下，使用大文本样式
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				// A big-text style lets content longer than one line be expanded in the shade.
				android.support.v4.app.NotificationCompat.BigTextStyle style = new android.support.v4.app.NotificationCompat.BigTextStyle();
				style.setBigContentTitle(message.getTitle());
				style.bigText(message.getContent());
				mBuilder.setStyle(style);
			}

			// Mode 0 and unknown values play sound and vibrate, 1 only vibrates, 2 only plays
			// sound and 3 is silent. The pattern waits 0 ms, vibrates for 250 ms, pauses 500 ms
			// and vibrates for 500 ms.
			switch (mNotificationAlertType) {
				case 0 : {
					// 3.通知声音 3种alertType
					Uri notificationAudio = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.music);
					mBuilder.setSound(notificationAudio).setVibrate(new long[] { 0, 250, 500, 500 });

					break;
				}
				case 1 : {
					// 仅手机震动
					mBuilder.setVibrate(new long[] { 0, 250, 500, 500 });
					break;
				}
				case 2 : {
					// 仅响指定音频
					Uri notificationAudio = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.music);
					mBuilder.setSound(notificationAudio);
					break;
				}
				case 3 : {
					// 静默推送
					break;
				}
				default : {
					Uri notificationAudio = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.music);
					mBuilder.setSound(notificationAudio).setVibrate(new long[] { 0, 250, 500, 500 });
					break;
				}
			}

			// Auto-cancel removes the notification on tap, and the light blinks on for 500 ms and
			// off for 2000 ms.
			mBuilder.setContentTitle(message.getTitle()).setContentText(message.getContent()).setTicker(message.getContent())
					.setAutoCancel(true).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent)
					.setLights(context.getResources().getColor(R.color.primary), 500, 2000);

			// build() is used above API 16 and getNotification() at 16 and below.
			if (android.os.Build.VERSION.SDK_INT > 16) {
				mNotification = mBuilder.build();
			} else {
				mNotification = mBuilder.getNotification();
			}

			NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification ID equals the type, so a new message replaces the shown
			// notification of the same type; at most one is shown per type.
			mNotifyMgr.notify(NOTIFY_ID, mNotification);
		}
	}

	/**
	 * Uploads only while logged in; an empty ID is reported to analytics instead of being sent to
	 * the server.
	 */
	public static void updateClientId(final Context context, String cid) {
		if (Global.getIsLogIn()) {
			if (TextUtils.isEmpty(cid))
				MobclickAgent.reportError(context,"个推的cid为空，会导致用户收不到推送！");
			else
				ApiEngine.getInstance().bindClientId(context, cid, new ApiCallback<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse baseResponse) {
						super.onSuccess(baseResponse);
						LogUtils.i("更新个推id成功");
					}

					// This override does not call super, so the base errno handling (toasts,
					// logout, login flag) never runs for this request.
					@Override
					public void onError(ErrorResponse errorResponse) {
						LogUtils.w("更新个推id失败：" + errorResponse.getMsg());
					}

					@Override
					public void onFailure(Throwable t, int code, String msg) {
						super.onFailure(t, code, msg);
						LogUtils.w("更新个推id失败：" + msg);
					}
				});
		}
	}

}
