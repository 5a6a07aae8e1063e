/*
 * Key 9 of the autofill PIN pad. It concatenates "9" onto enteredPin, then calls onPinKeyPressed
 * with the same digit, and finally vibrateKey, in that fixed order.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

public class AutoFillDigit9Listener implements View.OnClickListener {

    public final ListOfAutoFillItems items;

    @Override
    public void onClick(View view) {
        this.items.enteredPin = this.items.enteredPin + "9";
        this.items.onPinKeyPressed("9");
        this.items.vibrateKey();
    }

    public AutoFillDigit9Listener(ListOfAutoFillItems items) {
        this.items = items;
    }
}
