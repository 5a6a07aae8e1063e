// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads): no ad ever loads; a load reports an error to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // The error arrives before loadAd returns; the real SDK reports a load's result later.
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(3, "No fill (stand-in SDK)"));
        }
    }
}
