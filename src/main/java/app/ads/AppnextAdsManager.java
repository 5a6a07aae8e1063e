package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

import app.ads.listener.AdLoadListener;

/**
 * Appnext ads. The interstitial is static: each screen makes a new manager and shows the ad
 * that an earlier one loaded.
 */
public class AppnextAdsManager extends AdsManager {
    /**
     * One ad shared by every manager. Each load swaps in a new, unloaded ad, so callers check
     * isAdLoaded before showing.
     */
    private static Interstitial interstitialAd;

    public AppnextAdsManager(Context context) {
        super(context);
    }

    public Interstitial getInterstitialAd() {
        return interstitialAd;
    }

    public void loadInterstitialAd(Context context, String placementId) {
        interstitialAd = new Interstitial(context, placementId);
        interstitialAd.loadAd();
    }

    /**
     * Fills the container with a banner. Every caller passes false for the flag; what it chose
     * is not known, so it is not used.
     */
    public void loadNativeAd(Context context, String placementId, final RelativeLayout container, boolean flag, final AdLoadListener listener) {
        final BannerView bannerView = new BannerView(context);
        bannerView.setPlacementId(placementId);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
                // Clearing first means a repeat load leaves one banner in the container, not a
                // stack.
                container.removeAllViews();
                container.addView(bannerView);
                listener.onAdLoaded();
            }

            @Override
            public void onError(AppnextError error) {
                // The listener's errorCode receives Appnext's message text here, not a code.
                listener.onLoadError(error.getErrorMessage());
            }
        });
        bannerView.loadAd(new BannerAdRequest());
    }
}
