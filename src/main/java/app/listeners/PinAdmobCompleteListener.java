/*
 * Handles completion of a fetch for the PIN screen. If the fetch succeeded, it activates the
 * fetched values. It then reads the "Admob" key, logs it at error level and passes it to
 * applyAdmobSetting.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.password.manager.activity.PinActivity;

public class PinAdmobCompleteListener implements OnCompleteListener<Void> {
    public final PinActivity activity;

    public PinAdmobCompleteListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> fetchTask) {
        if (fetchTask.isSuccessful()) {
            this.activity.remoteConfig.activate();
        }
        // Read on failure as well; in that case the fetched values were not activated.
        String value = this.activity.remoteConfig.getString("Admob");
        Log.e("Admob----->", "RemoteConfigCustomShowPlatform: " + value);
        this.activity.applyAdmobSetting(value);
    }
}
