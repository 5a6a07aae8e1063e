/*
 * Click handler for the digit 4 key of the autofill PIN pad. It adds "4" to enteredPin first, so
 * onPinKeyPressed reads the longer PIN, and then gives key feedback.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

public class AutoFillDigit4Listener implements View.OnClickListener {

    public final ListOfAutoFillItems items;

    @Override
    public void onClick(View view) {
        this.items.enteredPin = this.items.enteredPin + "4";
        this.items.onPinKeyPressed("4");
        this.items.vibrateKey();
    }

    public AutoFillDigit4Listener(ListOfAutoFillItems items) {
        this.items = items;
    }
}
