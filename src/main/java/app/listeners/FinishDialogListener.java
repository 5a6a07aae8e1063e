/*
 * Dialog button handler that finishes the given activity whichever button was pressed; the dialog
 * and button index are ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import android.app.Activity;

public class FinishDialogListener implements DialogInterface.OnClickListener {

    public final Activity home;

    public FinishDialogListener(Activity homeRef) {
        home = homeRef;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        home.finish();
    }
}
