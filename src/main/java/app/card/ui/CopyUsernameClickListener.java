/*
 * Click handler for a login dialog's copy-username button. It writes the username to the system
 * clipboard as plain text labelled "username", shows a long toast, then closes the dialog. The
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
 * Puts the login's username on the clipboard and dismisses the dialog.
 */
class CopyUsernameClickListener implements View.OnClickListener {

    private final VaultFragment fragment;
    private final String username;
    private final AlertDialog dialog;

    CopyUsernameClickListener(VaultFragment fragment, String username, AlertDialog dialog) {
        this.fragment = fragment;
        this.username = username;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("username", username));
        Toast.makeText(fragment.getContext(), "Username has been copied.", Toast.LENGTH_LONG).show();
        // Dismissed last, so if the clipboard call throws, the dialog stays open.
        dialog.dismiss();
    }
}
