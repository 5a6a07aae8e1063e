/*
 * Handles completion of the interval fetch for the PIN screen. On success it activates the fetched
 * values. It then reads "ITimeInterval", logs it, and stores it as the ad interval through
 * AdUtils.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.password.manager.activity.PinActivity;

import app.util.AdUtils;

public class PinRemoteIntervalListener implements OnCompleteListener<Void> {
    public final PinActivity activity;

    public PinRemoteIntervalListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> fetchTask) {
        if (fetchTask.isSuccessful()) {
            this.activity.remoteConfig.activate();
        }
        String value = this.activity.remoteConfig.getString("ITimeInterval");
        Log.e("timeInterval----->", "RemoteConfigCustomShowPlatform: " + value);
        // A null or empty value becomes "0", the same value PinFailureListener writes, so AdUtils
        // never receives an empty interval from here.
        AdUtils.setAdInterval(TextUtils.isEmpty(value) ? "0" : value);
    }
}
