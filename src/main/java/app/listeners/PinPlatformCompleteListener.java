/*
 * Handles completion of the "showplatform" fetch for the PIN screen. On success it activates the
 * fetched values; otherwise it logs the exception. It then stores the value it read and hands it
 * to applyAdPlatform.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.password.manager.activity.PinActivity;
import com.my.password.manager.util.Prefrncemanager;

public class PinPlatformCompleteListener implements OnCompleteListener<Void> {

    public final PinActivity activity;

    public PinPlatformCompleteListener(PinActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onComplete(Task<Void> fetchTask) {
        if (fetchTask.isSuccessful()) {
            this.activity.remoteConfig.activate();
        } else {
            Log.e("platFormE----->", "RemoteConfigCustomShowPlatform: " + fetchTask.getException().toString());
        }
        String v = this.activity.remoteConfig.getString("showplatform");
        Log.e("platForm----->", "RemoteConfigCustomShowPlatform: " + v);
        // Writes the value, which may be empty, under "ads_plat_form" and commits it before
        // applyAdPlatform runs. Prefrncemanager.editor must already be initialised.
        Prefrncemanager.editor.putString("ads_plat_form", v);
        Prefrncemanager.editor.commit();
        this.activity.applyAdPlatform(v);
    }
}
