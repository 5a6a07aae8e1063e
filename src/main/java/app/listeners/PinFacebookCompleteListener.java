package app.listeners;

import android.util.Log;

import com.my.password.manager.activity.PinActivity;

/**
 * Reads the "Facebook" remote value and applies it to the PIN screen.
 */
public class PinFacebookCompleteListener implements b.d.b.b.n.c_2<Void> {
    public final PinActivity activity;

    public PinFacebookCompleteListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b.d.b.b.n.h_2<Void> hVar) {
        if (hVar.d()) {
            // Applied only on success; on failure it is logged and the value already held is used.
            this.activity.remoteConfig.a();
        } else {
            Log.e("FacebookE---->", "RemoteConfigCustomShowPlatform: " + hVar.a().toString());
        }
        String value = this.activity.remoteConfig.a("Facebook");
        Log.e("Facebook----->", "RemoteConfigCustomShowPlatform: " + value);
        this.activity.applyFacebookSetting(value);
    }
}
