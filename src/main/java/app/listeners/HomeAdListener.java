/*
 * Facebook interstitial listener for Home. It closes the ads manager's progress dialog both when
 * an ad fails and when it is dismissed. After a dismissal it also loads the next interstitial,
 * using the Home activity as context. The display, load, click and impression callbacks do
 * nothing.
 */
package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.my.password.manager.activity.Home;

import app.ads.FacebookAdsManager;
import app.prefs.ModelHolder;

public class HomeAdListener implements InterstitialAdListener {
    public final Home home;
    public final FacebookAdsManager interstitialManager;

    public HomeAdListener(Home home, FacebookAdsManager ads) {
        this.home = home;
        this.interstitialManager = ads;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // On error only the dialog is closed; no reload is attempted here.
        this.interstitialManager.hideProgressDialog();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The dialog is hidden before the reload call, so it closes even if loading throws.
        this.interstitialManager.hideProgressDialog();
        // Starts the next load only after the dialog is hidden; it reuses the file item interstitial id as
        // the ad key.
        this.interstitialManager.loadInterstitialAd(this.home, ModelHolder.fileItem.interstitialId);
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
