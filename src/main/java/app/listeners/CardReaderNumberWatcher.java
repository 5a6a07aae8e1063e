/*
 * Groups the card reader info screen's number field into blocks of four separated by spaces. It
 * reaches the field through the activity on every change. onTextChanged sets the deleting flag
 * that afterTextChanged reads.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.my.password.manager.activity.CardReaderInfoActivity;

public class CardReaderNumberWatcher implements TextWatcher {

    public final CardReaderInfoActivity activity;
    public boolean isDeleting;

    public CardReaderNumberWatcher(CardReaderInfoActivity activity) {
        this.activity = activity;
        this.isDeleting = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Updated on every change: true when any characters were replaced or removed.
        this.isDeleting = before != 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        int pos = str.length();
        StringBuilder sb = new StringBuilder(str);

        if (pos > 0 && pos % 5 == 0) { // every fifth character is the separator space
            if (isDeleting) {
                // While deleting, "1234 " becomes "1234". While typing, "12345" becomes "1234 5"
                // because the space goes before the fifth character.
                sb.deleteCharAt(pos - 1);
            } else {
                sb.insert(pos - 1, " ");
            } // block length = 4

            // This setText re-enters afterTextChanged with length 4 or 6, so no further rewrite
            // follows.
            this.activity.cardNumberEditText.setText(sb);

            // Move cursor to end of string
            this.activity.cardNumberEditText.setSelection(this.activity.cardNumberEditText.getText().length());
        }
    }
}
