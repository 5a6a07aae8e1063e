package com.my.password.manager.firebaseservice;

import a.i.e.g_2;
import a.i.e.h_2;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;

import b.d.e.r.p;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @SuppressLint("LongLogTag")
    @Override
    public void a(p remoteMessage) {
        super.a(remoteMessage);

        h_2 notificationBuilder = new h_2(this, "channel_id");
        // title and text of the received notification
        notificationBuilder.b(remoteMessage.f().a);
        notificationBuilder.a(remoteMessage.f().b);
        // priority
        notificationBuilder.l = 0;
        notificationBuilder.a(new g_2());
        notificationBuilder.a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // small icon
        notificationBuilder.O.icon = R.mipmap.ic_launcher;
        // auto cancel
        notificationBuilder.a(true);

        ((NotificationManager) Prefrncemanager.pref.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0,
                notificationBuilder.a());
    }
}
