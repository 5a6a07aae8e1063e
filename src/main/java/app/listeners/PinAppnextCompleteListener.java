package app.listeners;

import android.util.Log;

import com.my.password.manager.activity.PinActivity;

/**
 * Reads the "Appnext" remote value and applies it, after a successful fetch or a failed one.
 */
public class PinAppnextCompleteListener implements b.d.b.b.n.c_2<Void> {
    public final PinActivity activity;

    public PinAppnextCompleteListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b.d.b.b.n.h_2<Void> hVar) {
        if (hVar.d()) {
            // Applied only on success; on failure it is logged and the value already held is used.
            this.activity.remoteConfig.a();
        } else {
            Log.e("ApppnextE---->", "RemoteConfigCustomShowPlatform: " + hVar.a().toString());
        }
        String value = this.activity.remoteConfig.a("Appnext");
        Log.e("Apppnext----->", "RemoteConfigCustomShowPlatform: " + value);
        this.activity.applyAppnextSetting(value);
    }
}
