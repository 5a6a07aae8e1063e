/*
 * Keypad handler for the digit 2 that works like the digit 1 handler except for the character:
 * enteredPin grows by "2" before onPinKeyPressed and vibrateKey run.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

public class PinDigitTwoListener implements View.OnClickListener {
    public final ListOfAutoFillItems activity;

    public PinDigitTwoListener(ListOfAutoFillItems activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enteredPin = activity.enteredPin + "2";
        activity.onPinKeyPressed("2");
        activity.vibrateKey();
    }
}
