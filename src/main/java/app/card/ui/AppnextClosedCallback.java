/*
 * Reloads the Appnext interstitial with ModelHolder.profileItem's id when one closes, so
 * VaultFragment's next add tap can find a loaded ad; VaultFragment counts the ad when it shows it.
 */
package app.card.ui;

import com.appnext.core.callbacks.OnAdClosed;

import app.ads.AppnextAdsManager;
import app.prefs.ModelHolder;
import androidx.fragment.app.Fragment;

class AppnextClosedCallback implements OnAdClosed {

    private final Fragment fragment;
    private final AppnextAdsManager interstitialManager;

    AppnextClosedCallback(Fragment fragment, AppnextAdsManager interstitialManager) {
        this.fragment = fragment;
        this.interstitialManager = interstitialManager;
    }

    @Override
    public void onAdClosed() {
        // The fragment supplies the context for this reload.
        interstitialManager.loadInterstitialAd(fragment.getContext(), ModelHolder.profileItem.interstitialId);
    }
}
