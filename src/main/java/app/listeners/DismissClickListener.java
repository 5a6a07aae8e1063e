/*
 * Click handler that dismisses the given AlertDialog and nothing else; the ListOfAutoFillItems
 * argument is not kept, so the activity stays open.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(ListOfAutoFillItems activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
