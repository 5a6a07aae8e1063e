package app.listeners;

import com.my.password.manager.activity.PinActivity;

/**
 * Failure callback for the PIN task; the exception is ignored.
 */
public class PinFailureListener implements b.d.b.b.n.d_2 {

    public PinFailureListener(PinActivity activity) {
    }


    @Override
    public void a(Exception exception) {
        // Falls back to "0" when the task fails.
        b.d.g.p0.d("0");
    }
}
