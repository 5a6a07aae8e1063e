// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads): no ad ever loads; a load reports an error to its listener.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * Width and height are dropped, unlike the real AdSize, which keeps them.
     */
    public AdSize(int width, int height) {
    }
}
