/*
 * Keeps an activity and the shared Facebook ads manager so that the next interstitial is loaded
 * whenever one shown over that activity is dismissed. Every other callback is empty.
 */
package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import android.app.Activity;

import app.ads.FacebookAdsManager;
import app.prefs.ModelHolder;

/**
 * Facebook interstitial listener for CardDetails and SecureNote; only dismissal reloads, and errors leave no
 * progress dialog to close.
 */
public class CardDetailsAdListener implements InterstitialAdListener {

    /**
     * Typed as a plain Activity, so the same listener class can serve more than one screen.
     */
    public final Activity details;
    public final FacebookAdsManager interstitialManager;

    public CardDetailsAdListener(Activity details, FacebookAdsManager ads) {
        this.details = details;
        this.interstitialManager = ads;
    }


    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Uses the activity's application context and ModelHolder.fileItem.interstitialId.
        // fileItem must be set before a dismissal, or this line throws NullPointerException.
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
