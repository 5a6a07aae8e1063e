/*
 * Appnext error callback for the PIN screen that only hides the ads manager's progress dialog. It
 * does not use the error string and starts no reload.
 */
package app.listeners;

import com.appnext.core.callbacks.OnAdError;
import com.my.password.manager.activity.PinActivity;

import app.ads.AppnextAdsManager;

public class PinAdErrorListener implements OnAdError {

    public final AppnextAdsManager interstitialManager;

    @Override
    public void adError(String error) {
        interstitialManager.hideProgressDialog();
    }

    public PinAdErrorListener(PinActivity activity, AppnextAdsManager ads) {
        this.interstitialManager = ads;
    }
}
