package app.identity.model;

// The AdMob ad ids (ModelHolder).
public class AuthDetails {
    /**
     * Filled from the remote "Admob" JSON value in PinActivity.applyAdmobSetting.
     */
    public String interstitialId;
    public String nativePlacementId;
}
