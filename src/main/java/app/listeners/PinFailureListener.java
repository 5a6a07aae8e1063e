/*
 * When a task fails for the PIN screen, resets the ad interval to "0" through AdUtils. The
 * exception is not inspected.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;

import com.my.password.manager.activity.PinActivity;

import app.util.AdUtils;

public class PinFailureListener implements OnFailureListener {

    public PinFailureListener(PinActivity activity) {
    }


    @Override
    public void onFailure(Exception exception) {
        AdUtils.setAdInterval("0");
    }
}
