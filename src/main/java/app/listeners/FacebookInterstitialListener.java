package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.my.password.manager.activity.SecureNote;

import app.ads.FacebookAdsManager;
import app.prefs.ModelHolder;

/**
 * Facebook interstitial listener for SecureNote; same behaviour as the card details listener,
 * with only dismissal doing any work.
 */
public class FacebookInterstitialListener implements InterstitialAdListener {

    public final SecureNote details;
    public final FacebookAdsManager navigator;

    public FacebookInterstitialListener(SecureNote details, FacebookAdsManager ads) {
        this.details = details;
        this.navigator = ads;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.navigator.loadInterstitialAd(this.details.getApplicationContext(), ModelHolder.fileItem.interstitialId);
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
