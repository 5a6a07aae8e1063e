/*
 * Static helpers shared across screens: status-bar styling, a time gate for interstitials, a
 * connectivity check, opening the overlay-permission settings page and a check on typed card
 * expiry text. The gate uses two static fields: setAdInterval stores the gap, onInterstitialShown
 * records the time, and shouldShowAd compares them.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

// The app's utility: window setup, interstitial pacing, the online check.
public class AdUtils {
    // Seconds that must pass between two interstitials (remote setting "ITimeInterval").
    private static long adIntervalSeconds;
    /**
     * Starts at 0, so shouldShowAd is true until the first interstitial is recorded.
     */
    private static long lastShownMillis;

    public static void setupDecorView(View decorView, Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static boolean shouldShowAd() {
        // Example: with an interval of 30 and the last ad 20 000 ms ago, 20000 >= 30000 is false;
        // an interval of 0 always passes.
        return System.currentTimeMillis() - lastShownMillis >= adIntervalSeconds * 1000;
    }

    public static void onInterstitialShown() {
        lastShownMillis = System.currentTimeMillis();
    }

    public static void setAdInterval(String seconds) {
        try {
            adIntervalSeconds = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            // Text that is not a whole number sets the interval to 0, which turns the gate off.
            adIntervalSeconds = 0;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    // An expiry typed as "MM/YY" is too long, or ends in something other than a digit.
    public static boolean isInvalidExpiryEnd(String expiry) {
        // Examples: "12/34" returns false, while "12/345" (too long) and "12/3/" (ends in a slash)
        // both return true.
        return expiry.length() > 5 || !Character.isDigit(expiry.charAt(expiry.length() - 1));
    }
}
