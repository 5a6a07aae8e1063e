// Stand-in for the Audience Network SDK (com.facebook.ads): no ad ever loads; a load reports an error to its listener.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        // The error arrives before loadAd returns; the real SDK reports a load's result later.
        if (listener != null) {
            listener.onError(this, new AdError(1001, "No fill (stand-in SDK)"));
        }
    }

    public class NativeAdLoadConfigBuilder {
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig();
        }
    }

    public static class NativeLoadAdConfig {
    }
}
