/*
 * Opens ViewMyVaultItem for one saved login, passing its row id as the int extra "id", then closes
 * the dialog the button belongs to.
 */
package app.card.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.my.password.manager.activity.ViewMyVaultItem;

/**
 * Opens the read-only screen for a saved login, then dismisses the dialog it was launched from.
 */
class ViewVaultItemClickListener implements View.OnClickListener {

    private final VaultFragment fragment;
    private final int itemId;
    private final AlertDialog dialog;

    ViewVaultItemClickListener(VaultFragment fragment, int itemId, AlertDialog dialog) {
        this.fragment = fragment;
        this.itemId = itemId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), ViewMyVaultItem.class);
        intent.putExtra("id", itemId);
        // The screen is started before the dismiss, and startActivity needs the fragment to be
        // attached at click time.
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
