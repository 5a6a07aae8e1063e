/*
 * Handles completion of a fetch for the PIN screen. On success it activates the fetched values;
 * otherwise it logs the exception. It then reads the "Facebook" key and passes it on.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.password.manager.activity.PinActivity;

public class PinFacebookCompleteListener implements OnCompleteListener<Void> {
    public final PinActivity activity;

    public PinFacebookCompleteListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> fetchTask) {
        if (fetchTask.isSuccessful()) {
            this.activity.remoteConfig.activate();
        } else {
            Log.e("FacebookE---->", "RemoteConfigCustomShowPlatform: " + fetchTask.getException().toString());
        }
        // Read on both paths, so applyFacebookSetting runs once per completion with whatever value
        // is active.
        String value = this.activity.remoteConfig.getString("Facebook");
        Log.e("Facebook----->", "RemoteConfigCustomShowPlatform: " + value);
        this.activity.applyFacebookSetting(value);
    }
}
