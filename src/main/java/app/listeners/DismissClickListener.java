package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

import a.b.k.k;

/**
 * Closes the dialog only; the activity argument is not kept.
 */
public class DismissClickListener implements View.OnClickListener {
    public final k dialog;

    public DismissClickListener(ListOfAutoFillItems activity, k dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
