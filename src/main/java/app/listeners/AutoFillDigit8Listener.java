/*
 * Key 8 of the autofill PIN pad. enteredPin gains "8" before the screen is told of the press, so
 * any check there includes this digit, and vibration comes last.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

public class AutoFillDigit8Listener implements View.OnClickListener {
    public final ListOfAutoFillItems items;

    @Override
    public void onClick(View view) {
        this.items.enteredPin = this.items.enteredPin + "8";
        this.items.onPinKeyPressed("8");
        this.items.vibrateKey();
    }

    public AutoFillDigit8Listener(ListOfAutoFillItems items) {
        this.items = items;
    }
}
