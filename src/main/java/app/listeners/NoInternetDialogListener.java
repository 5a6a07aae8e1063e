/*
 * Dialog button handler for a missing connection. Whatever button was pressed, it shows a long
 * toast asking the user to turn on the internet and restart, then finishes the given activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import android.app.Activity;

public class NoInternetDialogListener implements DialogInterface.OnClickListener {

    public final Activity home;

    public NoInternetDialogListener(Activity homeRef) {
        home = homeRef;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Toast.makeText(home.getApplicationContext(), "Please start internet and restart app.", Toast.LENGTH_LONG).show();
        home.finish();
    }
}
