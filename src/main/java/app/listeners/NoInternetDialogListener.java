package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.my.password.manager.activity.Home;

/**
 * Offered when there is no connection; the app cannot continue, so Home is closed.
 */
public class NoInternetDialogListener implements DialogInterface.OnClickListener {

    public final Home home;

    public NoInternetDialogListener(Home homeRef) {
        home = homeRef;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The application context keeps the toast showing after Home finishes.
        Toast.makeText(home.getApplicationContext(), "Please start internet and restart app.", Toast.LENGTH_LONG).show();
        home.finish();
    }
}
