/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification showing the
 * message's notification title and body, with the default sound, launcher icon and auto-cancel.
 */
package com.my.password.manager.firebaseservice;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Channel "10001" must be registered with NotificationManager for the notification to
        // appear on Android 8 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "10001");
        // title and text of the received notification
        notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
        notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
        // priority
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // small icon
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // auto cancel
        notificationBuilder.setAutoCancel(true);

        ((NotificationManager) Prefrncemanager.appInstance.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0,
                notificationBuilder.build());
    }
}
