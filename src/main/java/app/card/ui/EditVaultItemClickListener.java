/*
 * Opens EditMyVaultItem for one saved login, passing its row id as the int extra "id", then closes
 * the dialog that held the button.
 */
package app.card.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.my.password.manager.activity.EditMyVaultItem;

/**
 * Opens the editor for a saved login and dismisses the originating dialog.
 */
class EditVaultItemClickListener implements View.OnClickListener {

    private final VaultFragment fragment;
    private final int itemId;
    private final AlertDialog dialog;

    EditVaultItemClickListener(VaultFragment fragment, int itemId, AlertDialog dialog) {
        this.fragment = fragment;
        this.itemId = itemId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), EditMyVaultItem.class);
        intent.putExtra("id", itemId);
        // The editor is started before the dismiss, and startActivity needs the fragment to be
        // attached at click time.
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
