/*
 * Handles the backspace key of the autofill PIN pad by trimming the activity's shared enteredPin
 * string by one digit and blanking the pin view that showed that digit.
 */
package com.vault.app.core.listener;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

/**
 * Keypad backspace in the autofill PIN entry: drops the last digit and its dot.
 */
public class ClearClickListener implements View.OnClickListener {
    public final ListOfAutoFillItems activity;

    public ClearClickListener(ListOfAutoFillItems activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The current length picks which of the four views to clear: with "12" entered, length 2
        // blanks pinView2 and leaves "1". A length above four blanks no view but still trims the
        // string.
        int length = activity.enteredPin.length();
        if (length > 0) {
            if (length == 4)
                activity.pinView4.setText("");
            else if (length == 3)
                activity.pinView3.setText("");
            else if (length == 2)
                activity.pinView2.setText("");
            else if (length == 1)
                activity.pinView1.setText("");
            activity.enteredPin = activity.enteredPin.substring(0, length - 1);
        }
        // Vibrates on every press, even when nothing was entered.
        activity.vibrateKey();
    }
}
