package app.listeners;

import android.content.DialogInterface;

import com.my.password.manager.activity.Home;

/**
 * Closes Home whichever dialog button is pressed.
 */
public class FinishDialogListener implements DialogInterface.OnClickListener {

    public final Home home;

    public FinishDialogListener(Home homeRef) {
        home = homeRef;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        home.finish();
    }
}
