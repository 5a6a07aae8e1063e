/*
 * Saves the position of the Settings fingerprint switch each time it changes.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.my.password.manager.activity.Settings;
import com.my.password.manager.util.Prefrncemanager;

/**
 * The fingerprint switch of Settings: its state is the "isFingerprint" preference.
 */
public class FingerprintCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Settings settings;

    public FingerprintCheckListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // PinActivity.loadRegistration reads this key with a default of true, so fingerprint
        // unlock stays on until this switch is turned off.
        Prefrncemanager.writeBooleanValue(settings.getApplicationContext(), "isFingerprint", isChecked);
    }
}
