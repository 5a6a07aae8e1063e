package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog a screen shows while it waits to show an interstitial; it exists only
 * when the manager is made with an Activity.
 */
public abstract class AdsManager {
    public ProgressDialog progressDialog;

    /**
     * Only an Activity gets a dialog. With any other context progressDialog stays null, which
     * hideProgressDialog allows for.
     */
    public AdsManager(Context context) {
        if (context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Ad...");
            progressDialog.setCancelable(false);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
