/*
 * Completion callback for a Firebase instance ID request made from Home. On failure it logs a
 * warning with the task's exception and stops; on success it formats the token into
 * R.string.msg_token_fmt and logs it at debug level.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import com.my.password.manager.R;
import com.my.password.manager.activity.Home;

public class FcmTokenListener implements OnCompleteListener<InstanceIdResult> {
    public final Home home;

    public FcmTokenListener(Home homeRef) {
        home = homeRef;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // The early return keeps getResult, which throws on a failed task, from being reached.
        if (!task.isSuccessful()) {
            Log.w("TAG", "getInstanceId failed", task.getException());
            return;
        }
        // Get new Instance ID token
        String token = task.getResult().getToken();

        // Log the token
        String msg = home.getString(R.string.msg_token_fmt, token);
        Log.d("TAG", msg);
    }
}
