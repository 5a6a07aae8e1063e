/*
 * Click handler for a login dialog's copy-password button. It writes the password to the system
 * clipboard as plain text labelled "password", shows a long toast, then closes the dialog. The
 * fragment supplies the context for both the clipboard service and the toast.
 */
package app.card.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Puts the login's password on the clipboard and dismisses the dialog.
 */
class CopyPasswordClickListener implements View.OnClickListener {

    private final VaultFragment fragment;
    private final String password;
    private final AlertDialog dialog;

    CopyPasswordClickListener(VaultFragment fragment, String password, AlertDialog dialog) {
        this.fragment = fragment;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("password", password));
        Toast.makeText(fragment.getContext(), "Password has been copied.", Toast.LENGTH_LONG).show();
        // Dismissed last, so if the clipboard call throws, the dialog stays open.
        dialog.dismiss();
    }
}
