/*
 * Opens EditCardDetails for one card from its action dialog, then dismisses the dialog. It passes
 * the card's id, name and type as extras, with view set to "edit". Each instance holds the values
 * it sends, fixed at construction.
 */
package app.card.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.my.password.manager.activity.EditCardDetails;

class EditCardClickListener implements View.OnClickListener {

    private final CardListFragment fragment;
    private final int cardId;
    private final String cardName;
    private final int cardType;
    private final AlertDialog dialog;

    EditCardClickListener(CardListFragment fragment, int cardId, String cardName, int cardType, AlertDialog dialog) {
        this.fragment = fragment;
        this.cardId = cardId;
        this.cardName = cardName;
        this.cardType = cardType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        Intent addIntent = new Intent(fragment.getContext(), EditCardDetails.class);
        // ViewCardClickListener sends the same keys; only the view value differs.
        addIntent.putExtra("id", cardId);
        addIntent.putExtra("view", "edit");
        addIntent.putExtra("cameraCardImage", cardType);
        addIntent.putExtra("name", cardName);
        fragment.startActivity(addIntent);
        dialog.dismiss();
    }
}
