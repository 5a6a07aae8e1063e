package app.listeners;

import com.appnext.core.callbacks.OnAdClosed;
import com.my.password.manager.activity.PinActivity;

import app.ads.AppnextAdsManager;
import app.prefs.ModelHolder;

/**
 * Appnext close callback for the PIN screen; it prepares the next interstitial once the current
 * one is gone.
 */
public class PinAdClosedListener implements OnAdClosed {

    public final PinActivity activity;
    public final AppnextAdsManager interstitialManager;

    @Override
    public void onAdClosed() {
        interstitialManager.hideProgressDialog();
        // Reloads right after closing so the next show has an ad ready; uses the profile item
        // interstitial id.
        interstitialManager.loadInterstitialAd(activity, ModelHolder.profileItem.interstitialId);
    }

    public PinAdClosedListener(PinActivity activity, AppnextAdsManager ads) {
        this.activity = activity;
        this.interstitialManager = ads;
    }
}
