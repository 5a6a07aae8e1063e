/*
 * Facebook interstitial listener for the identity details screen. Its only action is on dismissal,
 * where it asks the shared ads manager to load the next ad. The error, display, load, click and
 * impression callbacks are empty.
 */
package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.my.password.manager.activity.IdentityDetails;

import app.ads.FacebookAdsManager;
import app.prefs.ModelHolder;

public class IdentityDetailsAdListener implements InterstitialAdListener {

    /**
     * Kept to supply the application context for the reload.
     */
    public final IdentityDetails details;
    public final FacebookAdsManager interstitialManager;

    public IdentityDetailsAdListener(IdentityDetails details, FacebookAdsManager ads) {
        this.details = details;
        this.interstitialManager = ads;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * ModelHolder.fileItem must be non-null when a dismissal arrives.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Reloads with the application context and the file item interstitial id once the user dismisses the
        // ad.
        this.interstitialManager.loadInterstitialAd(this.details.getApplicationContext(), ModelHolder.fileItem.interstitialId);
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
