/*
 * Development helpers for trying features by hand. One posts a mock notification after a delay,
 * one logs the screen size in pixels and dp, and one fires user-info and carousel requests through
 * ApiEngine. Another sends bursts of user-info requests from the calling thread and from a
 * background thread. testNotification hands createNotification to a Handler, which builds a mock
 * message, a broadcast PendingIntent aimed at OnNotificationClickReceiver, and a notification
 * whose look depends on the API level.
 */
package com.talnerex.licaifan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.NotificationCompat;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.CarouselInfo;
import com.talnerex.licaifan.bean.MessageProjectEntity;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.receiver.OnNotificationClickReceiver;

import io.reactivex.disposables.Disposable;

public class TestUtil {

    /**
     * Runs createNotification on the calling thread's Handler after timeInterval milliseconds. new
     * Handler() with no Looper argument needs a Looper on the calling thread, so call this from
     * the main thread or another looper thread.
     */
    public static void testNotification(final Context context, final int messageType, long timeInterval) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createNotification(context, messageType);
            }
        },timeInterval);
    }


    /*-------------------- private methods --------------------*/
    private static void createNotification(Context context, int messageType) {
        // The click goes to OnNotificationClickReceiver as a broadcast, and the message type
        // travels as an extra so the receiver can tell notification kinds apart.
        Intent notificationIntent = new Intent(context, OnNotificationClickReceiver.class);
        notificationIntent.putExtra(Constant.NOTIFICATION_MESSAGE_TYPE, messageType);

        // Mock data.
        MessageProjectEntity message = new MessageProjectEntity();
        message.setTitle("测试通知标题");
        message.setContent("测试通知消息测试通知消息测试通知消息测试通知消息测试通知消息测试通知消息测试通知消息很长很长显示不下来");
        message.setProject_id("project_657");


        // The message type is both the notification id and the PendingIntent request code. A
        // second test of the same type replaces the earlier notification, and FLAG_UPDATE_CURRENT
        // refreshes its extras. Types 1 and 2 show as two separate notifications.
        int notifyId = messageType;
        // Fixed at 0, so the alert switch below always takes the sound-and-vibrate branch.
        int notificationAlertType = 0;
        // Only type 1 attaches the mock MessageProjectEntity to the click intent; other types send
        // just the type extra.
        switch (messageType) {
            case 1:
                // Project message: attach the message to the click intent.
                notificationIntent.putExtra(Constant.NOTIFICATION_MESSAGE, message);
                break;
            default:
                break;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, notifyId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set small icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the launcher icon is used; from API 21 on, the push icon is tinted with
            // the primary color from resources.
            builder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            builder.setSmallIcon(R.mipmap.push);
            builder.setColor(context.getResources().getColor(R.color.primary));
        }

        // Expanded Notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The v4 BigTextStyle is written out in full because the imported NotificationCompat
            // is the v7 class. Its longer text shows only when the user expands the notification.
            android.support.v4.app.NotificationCompat.BigTextStyle expandedStyle = new android.support.v4.app.NotificationCompat.BigTextStyle();
            expandedStyle.bigText("测试通知消息测试通知消息测试通知消息测试通知消息测试通知消息测试通知消息测试通知消息很长很长展开之后就能显示下来了");
            expandedStyle.setBigContentTitle("测试通知标题");
            builder.setStyle(expandedStyle);
        }

        // Set alert type.
        switch (notificationAlertType) {
            case 0:
                // Sound and vibrate.
                Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230721");
                // The vibration array alternates wait and vibrate times in milliseconds: no
                // initial wait, vibrate 250, pause 500, vibrate 500, pause 500, vibrate 1000.
                builder.setSound(soundUri)
                        .setVibrate(new long[]{0, 250, 500, 500, 500, 1000});
                break;
            case 1:
                // Vibrate only.
                builder.setVibrate(new long[]{0, 250, 500, 500, 500, 1000});
                break;
            case 2:
                // Sound only.
                Uri soundUri2 = Uri.parse("android.resource://" + context.getPackageName() + "/2131230721");
                builder.setSound(soundUri2);
                break;
            case 3:
                // Silence.
                break;
            default:
                // Any alert type outside 0 to 3 falls back to sound plus vibration, the same as
                // case 0.
                Uri soundUri3 = Uri.parse("android.resource://" + context.getPackageName() + "/2131230721");
                builder.setSound(soundUri3)
                        .setVibrate(new long[]{0, 250, 500, 500, 500, 1000});
        }


        // Build and set attributions.
        builder.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setTicker(message.getContent())
                .setAutoCancel(true)  // Automatically dismiss the notification when clicked.
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setLights(context.getResources().getColor(R.color.primary), 3000, 3000);  // For LED flashes.

        Notification notification;
        // Above API 16 build() is used; on 16 and below the older getNotification() is called
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();  // API Level 16.
        } else {
            notification = builder.getNotification();
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying again with the same id replaces the existing notification rather than adding
        // another.
        notificationManager.notify(notifyId, notification);
    }


    public static void testTradeHistory(Context context) {

    }

    public static void logWidthAndHeight(Context context) {
        // Both sizes come from the display metrics of the given context's resources and are logged
        // first in pixels, then converted with Saber.px2dip.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        LogUtils.d("Screen size: " + widthPixels + " * " + heightPixels);
        LogUtils.d("Screen size in DP: " + Saber.px2dip(context, widthPixels) + " * " + Saber.px2dip(context, heightPixels));
    }

    public static void testRxJava(Context context) {
        // Both requests start one after the other without waiting. Each override only calls super,
        // so behaviour is that of ApiCallback; onSuccess just reads the UserInfo into a local
        // variable.
        ApiEngine.getInstance().getUserInfo(context, new ApiCallback<SingleResultResponse<UserInfo>>() {
            @Override
            public void onStart(Disposable d) {
                super.onStart(d);
            }

            @Override
            public void onReceive(BaseResponse baseResponse) {
                super.onReceive(baseResponse);
            }

            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);
                UserInfo data = userInfoSingleResultResponse.getData();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
            }

            @Override
            public void onFailure(Throwable t, int code, String message) {
                super.onFailure(t, code, message);
            }
        });

        // getCarousel takes no context, unlike getUserInfo. Its callbacks also only delegate to
        // the base class.
        ApiEngine.getInstance().getCarousel(new ApiCallback<ListResultResponse<CarouselInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<CarouselInfo> carouselListResultResponse) {
                super.onSuccess(carouselListResultResponse);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
            }

            @Override
            public void onFailure(Throwable t, int code, String message) {
                super.onFailure(t, code, message);
            }
        });
    }

    public static void testAccessTokenExpired(final Context context) {
        // Ten requests go out at once from the caller. The background thread then sends 5 bursts
        // of 3 requests 200 ms apart, waits 3.5 s and sends one more: 10 + 15 + 1 = 26 calls, each
        // with a fresh UserInfoCallback.
        for (int i = 0; i < 10; i++) {
            ApiEngine.getInstance().getUserInfo(context, new UserInfoCallback());
        }
        // The sleeps run on the new thread so the caller is not blocked; SystemClock.sleep ignores
        // interrupts instead of throwing InterruptedException.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    SystemClock.sleep(200);
                    for (int j = 0; j < 3; j++) {
                        ApiEngine.getInstance().getUserInfo(context, new UserInfoCallback());
                    }
                }
                SystemClock.sleep(3500);
                ApiEngine.getInstance().getUserInfo(context, new UserInfoCallback());
            }
        });
        thread.start();
    }
}
