/*
 * Opens ViewCardDetails for one card from its action dialog, then dismisses the dialog. It sends
 * the same extras as EditCardClickListener, except that view is "view". Every value is fixed when
 * the listener is built.
 */
package app.card.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.my.password.manager.activity.ViewCardDetails;

class ViewCardClickListener implements View.OnClickListener {

    private final CardListFragment fragment;
    private final int cardId;
    private final String cardName;
    private final int cardType;
    private final AlertDialog dialog;

    ViewCardClickListener(CardListFragment fragment, int cardId, String cardName, int cardType, AlertDialog dialog) {
        this.fragment = fragment;
        this.cardId = cardId;
        this.cardName = cardName;
        this.cardType = cardType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent addIntent = new Intent(fragment.getContext(), ViewCardDetails.class);
        addIntent.putExtra("id", cardId);
        // This is the only extra whose value differs from EditCardClickListener's intent.
        addIntent.putExtra("view", "view");
        // cameraCardImage is the card's type: 0 shows its scanned photos, 1 the drawn card.
        addIntent.putExtra("cameraCardImage", cardType);
        addIntent.putExtra("name", cardName);
        fragment.startActivity(addIntent);
        // The dialog closes once the details screen is launched, so coming back shows the list
        // rather than the dialog.
        dialog.dismiss();
    }
}
