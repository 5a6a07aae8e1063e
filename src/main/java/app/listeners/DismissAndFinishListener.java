/*
 * Click handler that dismisses Home's rating dialog and then finishes Home, so the dialog is
 * closed before its activity goes away.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.Home;

public class DismissAndFinishListener implements View.OnClickListener {
    public final Home home;

    public DismissAndFinishListener(Home homeRef) {
        home = homeRef;
    }

    @Override
    public void onClick(View view) {
        home.ratingDialog.dismiss();
        home.finish();
    }
}
