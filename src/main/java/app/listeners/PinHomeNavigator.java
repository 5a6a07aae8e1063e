/*
 * Leaves the PIN screen for Home. It hides the Admob helper's progress dialog, starts Home from
 * the activity's context, shows the interstitial, and then finishes the PIN activity.
 */
package app.listeners;

import android.content.Intent;

import com.my.password.manager.activity.Home;
import com.my.password.manager.activity.PinActivity;

import app.ads.AdmobAdHelper;

public class PinHomeNavigator implements Runnable {
    public final AdmobAdHelper interstitialManager;
    public final PinActivity activity;

    public PinHomeNavigator(PinActivity activity, AdmobAdHelper ads) {
        this.activity = activity;
        this.interstitialManager = ads;
    }

    @Override
    public void run() {
        this.interstitialManager.hideProgressDialog();
        Intent intent = new Intent(this.activity.context, Home.class);
        this.activity.startActivity(intent);
        // Shows the interstitial after Home is started and before finish.
        this.interstitialManager.getInterstitialAd().show();
        // Finishing removes the PIN screen from the back stack, so pressing back from Home does
        // not return to it.
        this.activity.finish();
    }
}
