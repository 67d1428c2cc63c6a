/*
 * A TimerTask that, each time it runs, posts a fixed test notification with the app icon; tapping
 * it opens MainActivity and clears the notification. Every run uses notification id 1, so a later
 * run replaces the earlier notification instead of adding another.
 */
package com.lanvotra.paomo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.lanvotra.paomo.R;
import com.lanvotra.paomo.activity.MainActivity;

import java.util.TimerTask;

class NotifyTask extends TimerTask {
    final NotiService notiService;

    NotifyTask(NotiService notiService) {
        this.notiService = notiService;
    }

    @Override
    public void run() {
        NotificationManager manager = (NotificationManager) notiService.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(notiService, MainActivity.class);

        Notification.Builder builder = new Notification.Builder(notiService);
        builder.setContentText("使用第三方.这种方式就简单多了,而且功能更丰富,他们不仅仅是创建一条简单的通知那么简单,还能设置用户多少天没打开过应用就弹出该通知,只要集成SDK就可以了.");
        builder.setContentTitle("通知测试");
        builder.setTicker("使用第三方.这种方式就简单多了,而且功能更丰富,他们不仅仅是创建一条简单的通知那么简单,还能设置用户多少天没打开过应用就弹出该通知,只要集成SDK就可以了.");
        builder.setAutoCancel(true); // 点击后自动清除通知
        builder.setSmallIcon(R.drawable.icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(notiService.getResources(),
                R.drawable.icon));
        // Request code 0 and flags 0 with the same intent, so each run matches the same
        // PendingIntent for MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(notiService, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        Notification notification;
        // build() on API 16 and later; older releases fall back to getNotification(), which
        // produces the same object.
        if (Build.VERSION.SDK_INT > 15) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Assigning rather than OR-ing sets defaults to sound only, so no default vibration or
        // lights are requested.
        notification.defaults = Notification.DEFAULT_SOUND;
        manager.notify(1, notification);
    }
}
