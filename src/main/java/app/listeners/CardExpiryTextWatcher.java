/*
 * Formats a card expiry field after each change, based on the new text length. A lone digit from 2
 * to 9 becomes a zero-padded month with a slash. Two digits gain a slash and are capped at 12. A
 * third character is moved behind the slash. Every rewrite goes through the screen's
 * setExpiryYear, and the screen's isBusy flag gates the two-digit step.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.my.password.manager.activity.CardDetails;

import app.util.AdUtils;

public class CardExpiryTextWatcher implements TextWatcher {

    public final CardDetails details;

    public CardExpiryTextWatcher(CardDetails details) {
        this.details = details;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text re-arms isBusy, so the next two-digit month gets its slash again.
        if (s.length() == 0)
            details.isBusy = true;

        if (s.length() == 1) {
            details.isBusy = true;
            if (!s.toString().matches("^[0-9]*$")) {
                // A lone slash is dropped by passing the text without its only character.
                if (s.length() == 1 && s.toString().contains("/")) {
                    details.setExpiryYear("" + s.subSequence(0, s.length() - 1));

                }
            } else {
                int val = Integer.parseInt(s.toString());
                // a single digit above 1 can only be a month with a leading zero
                if (val > 1)
                    details.setExpiryYear("0" + val + "/");
            }

        } else if (s.length() == 2) {
            if (!s.toString().matches("^[0-9]*$")) {
                return;
            }
            // A month above 12 is capped, for example "13" becomes "12/". isBusy is cleared before
            // the call, so this rewrite runs at most once until the text shrinks back to one
            // character or none.
            if (Integer.parseInt(s.toString()) > 12) {
                if (details.isBusy) {
                    details.isBusy = false;
                    details.setExpiryYear("12/");
                }
            } else {
                if (details.isBusy) {
                    details.isBusy = false;
                    details.setExpiryYear(s.toString() + "/");
                }
            }
        } else if (s.length() == 3 && s.toString().charAt(s.length() - 1) == '/') {
            // At length three, a trailing slash is removed, for example "07/" becomes "07".
            details.setExpiryYear(s.subSequence(0, s.length() - 1) + "");
        } else if (s.length() == 3 && s.toString().charAt(s.length() - 1) != '/') {
            // Otherwise the third character is put behind a slash, for example "071" becomes
            // "07/1".
            details.setExpiryYear(s.subSequence(0, s.length() - 1) + "/"
                    + s.subSequence(s.length() - 1, s.length()));
        } else {

            if (!s.toString().contains("/"))
                return;
            // Trims the last character when the text is too long or ends in a non-digit.
            if (AdUtils.isInvalidExpiryEnd(s.toString()))
                details.setExpiryYear(s.subSequence(0, s.length() - 1) + "");


        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
