/*
 * Runs when an Admob interstitial closes: it counts the ad through AdUtils.onInterstitialShown and
 * starts loading the next one with ModelHolder.noteItem's id. That keeps an ad ready for
 * VaultFragment's next add tap. Load failures are ignored.
 */
package app.card.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdmobAdHelper;
import app.prefs.ModelHolder;
import app.util.AdUtils;
import androidx.fragment.app.Fragment;

class AdmobAdListener extends AdListener {

    private final Fragment fragment;
    private final AdmobAdHelper interstitialManager;

    AdmobAdListener(Fragment fragment, AdmobAdHelper interstitialManager) {
        this.fragment = fragment;
        this.interstitialManager = interstitialManager;
    }

    @Override
    public void onAdClosed() {
        AdUtils.onInterstitialShown();
        // Nothing is retried here on failure; VaultFragment's next add tap starts a fresh load
        // when none is loaded.
        interstitialManager.loadInterstitialAd(fragment.getContext(), ModelHolder.noteItem.interstitialId);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

    }
}
