/*
 * Groups a card number into blocks of four separated by spaces. onTextChanged records whether the
 * last edit replaced or removed characters. afterTextChanged uses that flag whenever the length
 * reaches a multiple of five.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberTextWatcher implements TextWatcher {
    public final EditText input;
    public boolean isDeleting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Any replaced characters count as deleting, even when new text is typed over them.
        isDeleting = before != 0;
    }

    public CardNumberTextWatcher(EditText input) {
        this.input = input;
        isDeleting = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        int pos = str.length();
        StringBuilder sb = new StringBuilder(str); // str to be formatted
        if (pos > 0 && pos % 5 == 0) {  // every fifth character is the separator space
            if (isDeleting) {
                // While deleting, "1234 " loses its trailing space and becomes "1234". While
                // typing, "12345" becomes "1234 5".
                sb.deleteCharAt(pos - 1);
            } else {
                sb.insert(pos - 1, " ");
            } // block length = 4
            // setText fires this watcher again with length 4 or 6, neither a multiple of five, so
            // the rewrite stops there.
            input.setText(sb);
            // Move cursor to end of string
            input.setSelection(input.getText().length());
        }
    }
}
