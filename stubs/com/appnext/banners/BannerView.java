// Stand-in for the Appnext SDK (com.appnext): no ad ever loads; a load reports an error to its callback.
package com.appnext.banners;

import android.content.Context;
import android.widget.FrameLayout;

import com.appnext.core.AppnextError;

public class BannerView extends FrameLayout {
    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest bannerAdRequest) {
        if (bannerListener != null) {
            bannerListener.onError(new AppnextError("No ads (stand-in SDK)"));
        }
    }
}
