package app.listeners;

import android.util.Log;

import com.my.password.manager.R;
import com.my.password.manager.activity.Home;

/**
 * Logs the messaging instance token once the token task completes.
 */
public class FcmTokenListener implements b.d.b.b.n.c_2<b.d.e.n.w> {
    public final Home home;

    public FcmTokenListener(Home homeRef) {
        home = homeRef;
    }

    @Override
    public void a(b.d.b.b.n.h_2<b.d.e.n.w> task) {
        // A failed task has no result, so reading it would fail; log the exception and stop.
        if (!task.d()) {
            Log.w("TAG", "getInstanceId failed", task.a());
            return;
        }
        // Get new Instance ID token
        String token = ((b.d.e.n.x) task.b()).b;

        // Log the token
        String msg = home.getString(R.string.msg_token_fmt, token);
        Log.d("TAG", msg);
    }
}
