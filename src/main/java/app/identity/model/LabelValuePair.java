package app.identity.model;

// The Appnext ad ids (ModelHolder).
public class LabelValuePair {
    /**
     * Filled from the remote JSON value in PinActivity.applyAppnextSetting.
     */
    public String interstitialId;
    public String nativePlacementId;
}
