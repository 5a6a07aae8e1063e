/*
 * Click handler that only dismisses the given dialog; the fragment argument is accepted but not
 * stored.
 */
package app.card.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the row dialog.
 */
class DialogDismissListener implements View.OnClickListener {

    private final AlertDialog dialog;

    DialogDismissListener(VaultFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
