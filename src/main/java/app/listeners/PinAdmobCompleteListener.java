package app.listeners;

import android.util.Log;

import com.my.password.manager.activity.PinActivity;

/**
 * Reads the "Admob" remote value and applies it; unlike the other fetch listeners, a failure is
 * not logged.
 */
public class PinAdmobCompleteListener implements b.d.b.b.n.c_2<Void> {
    public final PinActivity activity;

    public PinAdmobCompleteListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b.d.b.b.n.h_2<Void> hVar) {
        // Only a successful fetch is applied before the value is read.
        if (hVar.d()) {
            this.activity.remoteConfig.a();
        }
        String value = this.activity.remoteConfig.a("Admob");
        Log.e("Admob----->", "RemoteConfigCustomShowPlatform: " + value);
        this.activity.applyAdmobSetting(value);
    }
}
