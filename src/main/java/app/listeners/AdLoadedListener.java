package app.listeners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Ad load callback that does nothing; the caller argument is not kept.
 */
public class AdLoadedListener implements OnAdLoaded {
    public AdLoadedListener(Object activity) {
    }

    @Override
    public void adLoaded(String bannerId, AppnextAdCreativeType appnextAdCreativeType) {
    }
}
