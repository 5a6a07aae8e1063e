/*
 * Facebook interstitial listener for the AddPassword screen that acts only when an ad is
 * dismissed, by asking the shared ads manager to load the next interstitial. The error, display,
 * load, click and impression callbacks do nothing.
 */
package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.my.password.manager.activity.AddPassword;

import app.ads.FacebookAdsManager;
import app.prefs.ModelHolder;

public class AddPasswordAdListener implements InterstitialAdListener {

    public final AddPassword activity;
    public final FacebookAdsManager interstitialManager;

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Loads with the application context, keyed by the interstitial id on
        // ModelHolder.fileItem, which must be non-null by the time a dismissal arrives.
        interstitialManager.loadInterstitialAd(activity.getApplicationContext(), ModelHolder.fileItem.interstitialId);
    }

    public AddPasswordAdListener(AddPassword addPassword, FacebookAdsManager ads) {
        this.activity = addPassword;
        this.interstitialManager = ads;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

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
