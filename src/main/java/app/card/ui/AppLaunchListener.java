/*
 * Click handler that opens a login's app when it is installed and otherwise opens its site in a
 * browser. packageName maps the stored app name to a package. onClick checks that package through
 * VaultFragment, asks the package manager for a launch intent, and falls back to an ACTION_VIEW
 * intent on the domain.
 */
package app.card.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the login's app when it is installed, otherwise its website. Only the preset sites of
 * AddPassword have a known app package.
 */
class AppLaunchListener implements View.OnClickListener {

    private final VaultFragment fragment;
    private final String appName;
    private final String domain;

    AppLaunchListener(VaultFragment fragment, String appName, String domain) {
        this.fragment = fragment;
        this.appName = appName;
        this.domain = domain;
    }

    private String packageName() {
        // The match is exact and case-sensitive, so any other spelling, such as "facebook", gives
        // null and goes straight to the website.
        switch (appName) {
            case "Facebook": return "com.facebook.katana";
            case "Amazon": return "com.amazon.mShop.android.shopping";
            case "Flipkart": return "com.flipkart.android";
            case "Google+": return "com.google.android.apps.plus";
            case "Instagram": return "com.instagram.android";
            case "Twitter": return "com.twitter.android";
            case "Youtube": return "com.google.android.youtube";
            default: return null;
        }
    }

    @Override
    public void onClick(View view) {
        String pkg = packageName();
        Intent intent = null;
        if (pkg != null && VaultFragment.isPackageInstalled(fragment, pkg)) {
            intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(pkg);
        }
        // Also covers an installed package that has no launchable activity, where
        // getLaunchIntentForPackage returns null.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(domain.startsWith("http") ? domain : "http://" + domain));
        }
        fragment.startActivity(intent);
    }
}
