/*
 * Runnable for a successful PIN entry. It hides the ad manager's progress dialog, starts Home, and
 * shows the interstitial ad. It then records the showing through AdUtils.onInterstitialShown and
 * finishes PinActivity.
 */
package app.listeners;

import android.content.Intent;

import com.my.password.manager.activity.Home;
import com.my.password.manager.activity.PinActivity;

import app.ads.AppnextAdsManager;
import app.util.AdUtils;

public class PinSuccessRunnable implements Runnable {
    public final AppnextAdsManager adManager;
    public final PinActivity pinActivity;

    public PinSuccessRunnable(PinActivity activity, AppnextAdsManager adManager) {
        pinActivity = activity;
        this.adManager = adManager;
    }

    @Override
    public void run() {

        adManager.hideProgressDialog();

        // Home is started from pinActivity.context before the ad is shown and before PinActivity
        // finishes.
        Intent it = new Intent(pinActivity.context, Home.class);
        pinActivity.startActivity(it);

        adManager.getInterstitialAd().showAd();
        AdUtils.onInterstitialShown();
        pinActivity.finish();
    }
}
