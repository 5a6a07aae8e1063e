package app.listeners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdLoaded;
import com.my.password.manager.activity.PinActivity;

/**
 * Ad load callback that does nothing; the activity argument is not kept.
 */
public class AdLoadedListener implements OnAdLoaded {
    public AdLoadedListener(PinActivity activity) {
    }

    @Override
    public void adLoaded(String bannerId, AppnextAdCreativeType appnextAdCreativeType) {
    }
}
