/*
 * Appends the digit 0 to the autofill list's PIN, then runs its key handling and vibration.
 */
package com.vault.app.core.listener;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

/**
 * Keypad button for digit 0 in the autofill PIN entry.
 */
public class AutoFillDigit0Listener implements View.OnClickListener {

    public final ListOfAutoFillItems items;

    @Override
    public void onClick(View view) {
        // The digit is added to the shared enteredPin before onPinKeyPressed and vibrateKey run,
        // the same order PinActivity.onClick uses.
        this.items.enteredPin = this.items.enteredPin + "0";
        this.items.onPinKeyPressed("0");
        this.items.vibrateKey();
    }

    public AutoFillDigit0Listener(ListOfAutoFillItems items) {
        this.items = items;
    }
}
