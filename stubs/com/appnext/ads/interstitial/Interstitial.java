// Stand-in for the Appnext SDK (com.appnext): no ad ever loads; a load reports an error to its callback.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    public void loadAd() {
        if (onAdError != null) {
            onAdError.adError("No ads (stand-in SDK)");
        }
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }
}
