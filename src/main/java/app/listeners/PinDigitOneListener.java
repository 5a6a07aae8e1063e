/*
 * Keypad handler for the digit 1 on ListOfAutoFillItems: it appends "1" to enteredPin, then calls
 * onPinKeyPressed with the same digit, then vibrateKey.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

public class PinDigitOneListener implements View.OnClickListener {
    public final ListOfAutoFillItems activity;

    public PinDigitOneListener(ListOfAutoFillItems activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // enteredPin already holds the new digit when onPinKeyPressed runs.
        activity.enteredPin = activity.enteredPin + "1";
        activity.onPinKeyPressed("1");
        activity.vibrateKey();
    }
}
