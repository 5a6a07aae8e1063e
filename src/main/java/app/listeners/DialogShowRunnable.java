/*
 * Shows a due Home interstitial: it hides the ads manager's progress dialog, shows the manager's
 * interstitial, and then records the showing.
 */
package app.listeners;

import com.my.password.manager.activity.Home;

import app.ads.FacebookAdsManager;
import app.util.AdUtils;

public class DialogShowRunnable implements Runnable {
    public final FacebookAdsManager interstitialManager;

    public DialogShowRunnable(Home context, FacebookAdsManager ads) {
        this.interstitialManager = ads;
    }

    @Override
    public void run() {
        this.interstitialManager.hideProgressDialog();
        // Precondition: getInterstitialAd() returns a non-null ad when this runs.
        this.interstitialManager.getInterstitialAd().show();
        // Counts the shown ad for the ad interval.
        AdUtils.onInterstitialShown();
    }
}
