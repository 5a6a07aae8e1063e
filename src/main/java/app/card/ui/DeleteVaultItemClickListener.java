/*
 * Deletes one row of the data table by its id, closes the row's dialog, and has VaultFragment
 * reload the list.
 */
package app.card.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.prefs.DatabaseHelper;

/**
 * Deletes a saved login from the "data" table, dismisses the dialog and reloads the list.
 */
class DeleteVaultItemClickListener implements View.OnClickListener {

    private final VaultFragment fragment;
    private final int itemId;
    private final AlertDialog dialog;

    DeleteVaultItemClickListener(VaultFragment fragment, int itemId, AlertDialog dialog) {
        this.fragment = fragment;
        this.itemId = itemId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The id is bound as a string argument; an id that matches no row deletes nothing.
        new DatabaseHelper(fragment.getContext()).getWritableDatabase()
                .delete("data", "id = ?", new String[]{String.valueOf(itemId)});
        dialog.dismiss();
        // Reloads after dismissing so the removed login no longer shows.
        VaultFragment.refresh(fragment);
    }
}
