package app.ads.listener;

/**
 * Result of a native ad load into a list row or screen container.
 */
public interface AdLoadListener {
    /**
     * Holds AdMob's numeric code as text, but message text from Appnext and Audience Network.
     */
    void onLoadError(String errorCode);

    void onAdLoaded();
}
