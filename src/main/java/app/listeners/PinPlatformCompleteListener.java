package app.listeners;

import android.util.Log;

import com.my.password.manager.activity.PinActivity;
import com.my.password.manager.util.Prefrncemanager;

/**
 * Fetches "showplatform", stores it in preferences, then applies it to the PIN screen.
 */
public class PinPlatformCompleteListener implements b.d.b.b.n.c_2<Void> {

    public final PinActivity activity;

    public PinPlatformCompleteListener(PinActivity activity) {
        this.activity = activity;

    }

    @Override
    public void a(b.d.b.b.n.h_2<Void> hVar) {
        // Failure is logged, and the value read is then whatever is already held.
        if (hVar.d()) {
            this.activity.remoteConfig.a();
        } else {
            Log.e("platFormE----->", "RemoteConfigCustomShowPlatform: " + hVar.a().toString());
        }
        String v = this.activity.remoteConfig.a("showplatform");
        Log.e("platForm----->", "RemoteConfigCustomShowPlatform: " + v);
        // The value is committed before it is applied, so the next start sees the same platform
        // even if applying it fails.
        Prefrncemanager.editor.putString("ads_plat_form", v);
        Prefrncemanager.editor.commit();
        this.activity.applyAdPlatform(v);
    }
}
