/*
 * Receives the callback fired when the mobile ads SDK finishes initializing and takes no action on
 * the status it reports.
 */
package app.prefs;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.my.password.manager.util.Prefrncemanager;

public class AutofillCallback implements OnInitializationCompleteListener {
    public AutofillCallback(Prefrncemanager autofillPrefs) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus adid) {
        // The result is ignored.
    }
}
