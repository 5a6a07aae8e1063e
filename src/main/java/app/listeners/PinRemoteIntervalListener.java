package app.listeners;

import android.text.TextUtils;
import android.util.Log;

import com.my.password.manager.activity.PinActivity;

/**
 * Reads the "ITimeInterval" remote value after a fetch and passes it on.
 */
public class PinRemoteIntervalListener implements b.d.b.b.n.c_2<Void> {
    public final PinActivity activity;

    public PinRemoteIntervalListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b.d.b.b.n.h_2<Void> hVar) {
        if (hVar.d()) {
            // Only a successful fetch is applied; on failure the value already stored is read.
            this.activity.remoteConfig.a();
        }
        String value = this.activity.remoteConfig.a("ITimeInterval");
        Log.e("timeInterval----->", "RemoteConfigCustomShowPlatform: " + value);
        // A null or empty value becomes "0", so the receiver never gets an empty string.
        b.d.g.p0.d(TextUtils.isEmpty(value) ? "0" : value);
    }
}
