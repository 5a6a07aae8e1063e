/*
 * When the platform fetch fails, stores an empty string under "ads_plat_form" and commits it. It
 * then passes an empty platform to the static PinActivity.handleAdPlatform for this activity.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;

import com.my.password.manager.activity.PinActivity;
import com.my.password.manager.util.Prefrncemanager;

public class PinPlatformFailureListener implements OnFailureListener {
    public final PinActivity activity;

    public PinPlatformFailureListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception exception) {
        Prefrncemanager.editor.putString("ads_plat_form", "");
        Prefrncemanager.editor.commit();
        // Uses the static handleAdPlatform, not the instance applyAdPlatform used on success.
        PinActivity.handleAdPlatform(this.activity, "");
    }
}
