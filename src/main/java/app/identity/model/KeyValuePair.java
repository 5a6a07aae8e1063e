package app.identity.model;

// The Audience Network ad ids (ModelHolder).
public class KeyValuePair {
    /**
     * Filled from the remote JSON value in PinActivity.applyFacebookSetting.
     */
    public String interstitialId;
    public String nativePlacementId;
}
