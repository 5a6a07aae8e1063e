// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads): no ad ever loads; a load reports an error to its listener.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;

    public LoadAdError(int code, String message) {
        // The message is dropped, unlike the real class, which returns it from getMessage.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
