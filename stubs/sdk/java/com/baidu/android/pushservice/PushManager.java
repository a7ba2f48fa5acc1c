// Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice.PushManager): startWork binds at once and
// deliverNotification plays the push server, handing a notification to the app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

public class PushManager {

    private static final String CHANNEL_ID = "push";
    private static int notificationId = 1;

    /**
     * 启动推送服务：此替身不连接服务器，直接把绑定成功的结果发给应用的 PushMessageReceiver
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra("app_id", apiKey);
        // Both ids are fixed per app, built as the word, a dash and the hex hash of package name
        // plus word (for example "user-" followed by a hash), so they repeat on every run and
        // device, whereas Baidu assigns them to the device when it binds.
        intent.putExtra("user_id", deviceKey(app, "user"));
        intent.putExtra("channel_id", deviceKey(app, "channel"));
        intent.putExtra("request_id", UUID.randomUUID().toString());
        app.sendBroadcast(intent);
    }

    /**
     * 推送服务器的替身：通知到达应用，并在通知栏显示；点击通知会把 CLICK 广播发给应用
     */
    public static void deliverNotification(Context context, String title, String description, String customContent) {
        Context app = context.getApplicationContext();
        Intent arrived = notificationIntent(app, PushConstants.ACTION_NOTIFICATION_ARRIVED, title, description, customContent);
        app.sendBroadcast(arrived);

        int id = notificationId++;
        Intent click = notificationIntent(app, PushConstants.ACTION_NOTIFICATION_CLICK, title, description, customContent);
        PendingIntent pending = PendingIntent.getBroadcast(app, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        builder.setSmallIcon(app.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    private static Intent notificationIntent(Context app, String action, String title, String description, String customContent) {
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushConstants.EXTRA_TITLE, title);
        intent.putExtra(PushConstants.EXTRA_DESCRIPTION, description);
        intent.putExtra(PushConstants.EXTRA_EXTRA, customContent);
        return intent;
    }

    private static String deviceKey(Context app, String kind) {
        return kind + "-" + Integer.toHexString((app.getPackageName() + kind).hashCode());
    }
}
