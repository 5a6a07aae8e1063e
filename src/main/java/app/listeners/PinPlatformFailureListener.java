package app.listeners;

import com.my.password.manager.activity.PinActivity;
import com.my.password.manager.util.Prefrncemanager;

/**
 * If the platform fetch fails, clears the stored platform and applies an empty choice.
 */
public class PinPlatformFailureListener implements b.d.b.b.n.d_2 {
    public final PinActivity activity;

    public PinPlatformFailureListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Exception exception) {
        // Stores an empty value so later reads do not pick up a stale platform.
        Prefrncemanager.editor.putString("ads_plat_form", "");
        Prefrncemanager.editor.commit();
        PinActivity.handleAdPlatform(this.activity, "");
    }
}
