/*
 * Handles completion of a fetch for the PIN screen. On success it activates the fetched values; on
 * failure it logs the exception. It then reads the "Appnext" key and passes it to the activity.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.password.manager.activity.PinActivity;

public class PinAppnextCompleteListener implements OnCompleteListener<Void> {
    public final PinActivity activity;

    public PinAppnextCompleteListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> fetchTask) {
        if (fetchTask.isSuccessful()) {
            this.activity.remoteConfig.activate();
        } else {
            Log.e("ApppnextE---->", "RemoteConfigCustomShowPlatform: " + fetchTask.getException().toString());
        }
        // Read whether or not the fetch succeeded, so applyAppnextSetting runs once for every
        // completion.
        String value = this.activity.remoteConfig.getString("Appnext");
        Log.e("Apppnext----->", "RemoteConfigCustomShowPlatform: " + value);
        this.activity.applyAppnextSetting(value);
    }
}
