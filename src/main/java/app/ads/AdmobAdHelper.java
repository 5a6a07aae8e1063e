package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import app.ads.listener.AdLoadListener;

/**
 * AdMob ads. The interstitial is static: each screen makes a new helper and shows the ad that
 * an earlier one loaded.
 */
public class AdmobAdHelper extends AdsManager {
    /**
     * One ad shared by every helper. A load replaces it, so a helper sees whatever the last load
     * left, loaded or not.
     */
    private static InterstitialAd interstitialAd;

    public AdmobAdHelper(Context context) {
        super(context);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * The shared ad is replaced at once, so until this load ends getInterstitialAd returns an ad
     * that is not yet loaded.
     */
    public void loadInterstitialAd(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the container with a medium rectangle. Every caller passes false for the flag; what
     * it chose is not known, so it is not used.
     */
    public void loadNativeAd(Context context, String adUnitId, final RelativeLayout container, boolean flag, final AdLoadListener listener) {
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first means a repeat load leaves one ad in the container, not a stack.
                container.removeAllViews();
                container.addView(adView);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Only AdMob's numeric error code reaches the listener, as text.
                listener.onLoadError(String.valueOf(loadAdError.getCode()));
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
