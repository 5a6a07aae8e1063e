// Stand-in for the Audience Network SDK (com.facebook.ads): no ad ever loads; a load reports an error to its listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {
    // Never reached while no ad loads; gives an empty view.
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
