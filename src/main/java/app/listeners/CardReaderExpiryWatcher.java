/*
 * Rewrites the expiry field of CardReaderInfoActivity while the user types and passes each
 * corrected value to updateExpiryYear. Its only state is the activity's isInitial flag, which is
 * set while the field holds one character or none and cleared once a two-digit month has been
 * completed.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.my.password.manager.activity.CardReaderInfoActivity;

import app.util.AdUtils;

/**
 * Formats the scanned card's expiry as MM/YY, like ExpiryDateWatcher; isInitial tracks whether the
 * month part is still being entered.
 */
public class CardReaderExpiryWatcher implements TextWatcher {
    public final CardReaderInfoActivity activity;

    public CardReaderExpiryWatcher(CardReaderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.isInitial = true;
        }
        if (s.length() == 1) {
            activity.isInitial = true;
            if (s.toString().matches("^[0-9]*$")) {
                // 2 to 9 can only be a month with a leading zero; 0 and 1 wait for a second digit.
                int digit = Integer.parseInt(s.toString());
                if (digit > 1) {
                    CardReaderInfoActivity.updateExpiryYear(activity, "0" + digit + "/");
                }
            } else if (s.toString().contains("/")) {
                // A lone slash is cleared, so the field never starts with the separator.
                CardReaderInfoActivity.updateExpiryYear(activity, "");
            }
        } else if (s.length() == 2) {
            if (s.toString().matches("^[0-9]*$") && activity.isInitial) {
                activity.isInitial = false;
                // A month above 12 is clamped: "15" becomes "12/" and "07" becomes "07/"; clearing
                // isInitial stops this branch from adding the slash again until the field is back
                // to one character or none.
                CardReaderInfoActivity.updateExpiryYear(activity, (Integer.parseInt(s.toString()) > 12 ? "12" : s.toString()) + "/");
            }
        } else if (s.length() == 3 && s.charAt(2) == '/') {
            // Three characters that end in a slash are cut back to the month, e.g. "05/" gives
            // "05".
            CardReaderInfoActivity.updateExpiryYear(activity, s.subSequence(0, 2) + "");
        } else if (s.length() == 3) {
            // A third digit typed straight after the month gets the slash put in front of it:
            // "123" becomes "12/3".
            CardReaderInfoActivity.updateExpiryYear(activity, s.subSequence(0, 2) + "/" + s.subSequence(2, 3));
        } else if (s.toString().contains("/") && AdUtils.isInvalidExpiryEnd(s.toString())) {
            // Longer text with a slash loses its last character when isInvalidExpiryEnd holds:
            // "12/345" becomes "12/34" and "12/3a" becomes "12/3".
            CardReaderInfoActivity.updateExpiryYear(activity, s.subSequence(0, s.length() - 1) + "");
        }
    }
}
