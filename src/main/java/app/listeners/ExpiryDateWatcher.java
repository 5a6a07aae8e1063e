/*
 * Text watcher that reformats an expiry date field as it is typed, doing all its work in
 * afterTextChanged. Based on the current length, it pads single month digits, caps the month at
 * 12, and inserts or drops the slash, writing the result through EditCardDetails.setExpiryYear.
 * The activity's isFront flag records whether the month still needs its slash, so the slash is
 * added once and is not put back while the user deletes it.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.my.password.manager.activity.EditCardDetails;

import app.util.AdUtils;

public class ExpiryDateWatcher implements TextWatcher {
    /**
     * Its isFront is set true at lengths 0 and 1 and false once a two-digit month gets its slash.
     */
    public final EditCardDetails cardDetails;

    public ExpiryDateWatcher(EditCardDetails newCardDetails) {
        cardDetails = newCardDetails;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text only resets isFront; none of the branches below matches an empty string.
        if (editable.length() == 0) {
            cardDetails.isFront = true;
        }
        if (editable.length() == 1) {
            cardDetails.isFront = true;

            String firstDigit = editable.toString();
            if (firstDigit.matches("^[0-9]*$")) {
                int digit = Integer.parseInt(firstDigit);
                if (digit > 1) {
                    cardDetails.setExpiryYear("0" + digit + "/");                   //add 0 before month if the digit is between 2-9. 2 will become 02/ etc.
                } else
                    return;                                                       //do nothing until 2 or highere as we can't determine if it's 11,12 or column should be added before it
            } else {
                if (editable.length() == 1 && editable.toString().contains("/"))   //a lone "/" is cleared
                {
                    cardDetails.setExpiryYear("" + editable.subSequence(0, editable.length() - 1));
                    return;
                } else
                    return;
            }

        } else if (editable.length() == 2) //06
        {
            if (editable.toString().matches("^[0-9]*$"))        //the no. is digit
            {
                if (Integer.parseInt(editable.toString()) > 12)
                {
                    // For "15" with isFront true, the text becomes "12/"; once isFront is false, a
                    // value above 12 is left as typed.
                    if (cardDetails.isFront)
                    {
                        cardDetails.isFront = false;
                        cardDetails.setExpiryYear("12" + "/");             //change to 12
                    }
                    return;
                } else if (!cardDetails.isFront)
                    return;
                else {
                    // A month of 12 or less, such as "06", becomes "06/". If isFront is already
                    // false, as after the slash was deleted, "06" is left alone so backspace can
                    // continue.
                    cardDetails.isFront = false;
                    cardDetails.setExpiryYear(editable.toString() + "/");
                }
            } else {
                return;

            }
        } else if (editable.length() == 3 && editable.toString().charAt(editable.length() - 1) == '/') {
            // Three characters ending in '/', such as "06/", are written back as "06".
            cardDetails.setExpiryYear(editable.subSequence(0, editable.length() - 1) + "");
        } else if (editable.length() == 3 && editable.toString().charAt(editable.length() - 1) != '/') {
            // Three characters without a slash, such as "061", become "06/1".
            cardDetails.setExpiryYear(editable.subSequence(0, editable.length() - 1) + "/" + editable.subSequence(editable.length() - 1, editable.length()));
        } else if (editable.toString().contains("/")) {
            // Longer text containing a slash loses its last character when
            // AdUtils.isInvalidExpiryEnd returns true for it.
            if (AdUtils.isInvalidExpiryEnd(editable.toString())) {
                cardDetails.setExpiryYear(editable.subSequence(0, editable.length() - 1) + "");
            }
        }
    }

}
