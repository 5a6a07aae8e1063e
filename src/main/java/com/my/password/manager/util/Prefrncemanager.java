/*
 * Application class that, on startup, publishes itself in a static field, opens the
 * "mypreferences" shared preferences into static fields, and initializes analytics, the ad SDKs
 * with test devices, and DatabaseHelper's cursor window. The static helpers read and write that
 * one preferences file: those taking a Context reopen it and reassign car on every call, while the
 * account name, email, Drive and regid accessors use car and editor as set in onCreate, so they
 * need onCreate to have run first.
 */
package com.my.password.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.prefs.DatabaseHelper;
import app.prefs.AutofillCallback;

import com.appnext.base.Appnext;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class Prefrncemanager extends MultiDexApplication {
    /**
     * Mode 0 is MODE_PRIVATE; every helper opens the same file name, so reassigning this field
     * does not change which data is read.
     */
    public static SharedPreferences car;
    /**
     * Created once in onCreate and shared by setUserEmail, setDriveFolderId and setDriveFileId.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Set first in onCreate; MyFirebaseMessagingService uses it to reach NotificationManager.
     */
    public static Prefrncemanager appInstance;


    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;



        car = getSharedPreferences("mypreferences", 0);
        editor = car.edit();
        editor.apply();

        MultiDex.install(this);
        FirebaseAnalytics.getInstance(this);
        Context context = getApplicationContext();
        // Passed to MobileAds.initialize as the listener called once ad adapters finish starting.
        final AutofillCallback callback = new AutofillCallback(this);
        MobileAds.initialize(context, callback);
        List<String> testDevices = new ArrayList<>();
        testDevices.add("6DD218D617A9092872E5668BF6AA5583");
        testDevices.add("78E620E8C9CF41D74B03EB879A21BA89");

        // Devices listed in this configuration receive test ads instead of live ones.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.clear();
        testDeviceIds.addAll(testDevices);
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        AudienceNetworkAds.initialize( getApplicationContext());
        AdSettings.addTestDevice("f959ff7a-eaa4-4910-b77f-aec5e708a4ab");
        Appnext.init(getApplicationContext());
        DatabaseHelper.enlargeCursorWindow();
    }

    /**
     * Returns an empty string when "AccountName" was never stored.
     */
    public static String getAccountName() {
        return car.getString("AccountName", "");
    }

    /**
     * commit writes synchronously and returns only after the value is stored, unlike apply.
     */
    public static void writeString(Context context, String key, String value) {
        car = context.getSharedPreferences("mypreferences", 0);
        SharedPreferences.Editor editor = car.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String readString(Context context, String key, String defaultValue) {
        car = context.getSharedPreferences("mypreferences", 0);
        return car.getString(key, defaultValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        car = context.getSharedPreferences("mypreferences", 0);
        SharedPreferences.Editor editor = car.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean readBoolean(
            Context context, String key, boolean defaultValue) {
        car = context.getSharedPreferences("mypreferences", 0);
        return car.getBoolean(key, defaultValue);
    }

    /**
     * Same file, key handling and commit as writeBoolean, so values written through either pair
     * can be read through the other.
     */
    public static void writeBooleanValue(Context context, String Key, boolean value) {
        car = context.getSharedPreferences("mypreferences", 0);
        SharedPreferences.Editor editor = car.edit();
        editor.putBoolean(Key, value);
        editor.commit();
    }

    public static boolean readBooleanValue(
            Context context, String Key, boolean defaultValue) {
        car = context.getSharedPreferences("mypreferences", 0);
        return car.getBoolean(Key, defaultValue);
    }

    /**
     * Uses the editor from onCreate; getUserEmail returns null until this has been called.
     */
    public static void setUserEmail(String email) {
        editor.putString("useremail", email);
        editor.commit();
    }

    public static String getUserEmail() {
        return car.getString("useremail", null);
    }

    public static void setDriveFolderId(String folderId) {
        editor.putString("drivefolderid", folderId);
        editor.commit();
    }

    public static void setDriveFileId(String fileId) {
        editor.putString("drivefileid", fileId);
        editor.commit();
    }

    /**
     * Returns 0 when "regid" was never stored.
     */
    public static int getRegId() {
        return car.getInt("regid", 0);
    }


}
