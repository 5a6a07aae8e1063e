package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import app.ads.listener.AdLoadListener;

/**
 * Audience Network ads. The interstitial is static: each screen makes a new manager and shows
 * the ad that an earlier one loaded.
 */
public class FacebookAdsManager extends AdsManager {
    /**
     * One ad shared by every manager. Each load swaps in a new, unloaded ad, so callers check it
     * is loaded before showing.
     */
    private static InterstitialAd interstitialAd;

    public FacebookAdsManager(Context context) {
        super(context);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void loadInterstitialAd(Context context, String placementId) {
        interstitialAd = new InterstitialAd(context, placementId);
        // The config is built from the ad itself and carries no listener, so load results are not
        // reported here.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().build());
    }

    /**
     * Every caller passes false for the flag; what it chose is not known, so it is not used.
     */
    public void loadNativeAd(final Context context, String placementId, final RelativeLayout container, boolean flag, final AdLoadListener listener) {
        // The callback captures this ad and renders it into the container once it has loaded.
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onLoadError(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.removeAllViews();
                container.addView(NativeAdView.render(context, nativeAd));
                listener.onAdLoaded();
            }

            // Media, click and impression events need no handling, so these stay empty.
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }
}
